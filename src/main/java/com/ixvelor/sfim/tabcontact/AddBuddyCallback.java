package com.ixvelor.sfim.tabcontact;

import android.widget.Toast;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.contact.http.Callback;

/**
 * 添加部门回调
 */
final class AddBuddyCallback implements Callback {

    final CompanyContactFragment fragment;

    final int type;

    final String content;

    AddBuddyCallback(CompanyContactFragment fragment, int type, String content) {
        this.fragment = fragment;
        this.type = type;
        this.content = content;
    }

    @Override
    public final void onSuccess(Object data) {
        new AddBuddyThread(this).start();
    }

    @Override
    public final void onFailed(int code, String errorMsg) {
        Toast.makeText(AppContext.context, "更新网络数据失败", Toast.LENGTH_SHORT).show();
    }
}
