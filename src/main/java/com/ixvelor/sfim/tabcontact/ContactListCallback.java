package com.ixvelor.sfim.tabcontact;

import com.ixvelor.sfim.contact.http.Callback;
import com.ixvelor.sfim.contacts.parser.node.Node;

/**
 * 联系人列表回调
 */
final class ContactListCallback implements Callback {

    final CompanyContactFragment fragment;

    final Node data;

    ContactListCallback(CompanyContactFragment fragment, Node data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void onSuccess(Object data) {
        // 加载列表
        new ContactListLoadThread(this).start();
    }

    @Override
    public final void onFailed(int code, String errorMsg) {
        new ContactCheckThread(this).start();
    }

}
