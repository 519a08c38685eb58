/*
 * Reacts to the outcome of a request made for one company. On success it starts an AddBuddyThread,
 * which reads this object's fragment, id and name to add a Department node and redraw the tree. On
 * failure it only shows a short toast.
 */
package com.ixvelor.sfim.tabcontact;

import android.widget.Toast;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.contact.http.Callback;

/**
 * 添加部门回调
 */
final class AddBuddyCallback implements Callback {

    final CompanyContactFragment fragment;

    final int companyId;

    final String companyName;

    AddBuddyCallback(CompanyContactFragment fragment, int companyId, String companyName) {
        this.fragment = fragment;
        this.companyId = companyId;
        this.companyName = companyName;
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
