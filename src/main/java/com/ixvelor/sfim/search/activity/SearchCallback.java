/*
 * Receives the outcome of a remote buddy search started from the load-more footer: a failure shows
 * a short toast, a success swaps the activity's result list for the server's list and hides the
 * footer.
 */
package com.ixvelor.sfim.search.activity;

import android.view.View;
import android.widget.Toast;

import com.ixvelor.sfim.contact.http.Callback;
import com.ixvelor.sfim.contact.model.UserInfo;

import java.util.List;

final class SearchCallback implements Callback {

    final LoadMoreClickListener listener;

    SearchCallback(LoadMoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailed(int code, String reason) {
        // SearchResponseHandler reports 10001 when the reply parsed to no contacts; every other
        // code gets the general network-failure toast.
        if (code == 10001) {
            Toast.makeText(listener.activity, "没有获取到更多信息", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(listener.activity, "更新网络数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onSuccess(Object response) {
        try {
            listener.activity.results.clear();
            listener.activity.results = (List<UserInfo>) response;
            listener.activity.adapter.items = listener.activity.results;
            listener.activity.footerView.setVisibility(View.INVISIBLE);
            listener.activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
