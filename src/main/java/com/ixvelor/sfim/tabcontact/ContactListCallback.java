/*
 * Carries the fragment and the clicked TreeNode for a department list request. Success posts a
 * ContactListLoadThread to the handler, so the adapter's lists change on the handler's thread.
 * Failure starts a ContactCheckThread in the background to fall back to local data.
 */
package com.ixvelor.sfim.tabcontact;

import com.ixvelor.sfim.contact.http.Callback;
import com.ixvelor.sfim.organization.parser.tree.TreeNode;

/**
 * 联系人列表回调
 */
final class ContactListCallback implements Callback {

    final CompanyContactFragment fragment;

    final TreeNode data;

    ContactListCallback(CompanyContactFragment fragment, TreeNode data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void onSuccess(Object data) {
        // 加载列表
        fragment.handler.post(new ContactListLoadThread(this));
    }

    @Override
    public final void onFailed(int code, String errorMsg) {
        new ContactCheckThread(this).start();
    }

}
