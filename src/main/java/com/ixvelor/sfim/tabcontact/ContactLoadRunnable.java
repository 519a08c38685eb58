package com.ixvelor.sfim.tabcontact;

import com.ixvelor.sfim.contacts.parser.node.Node;

/**
 * 加载用户信息
 */
final class ContactLoadRunnable implements Runnable {

    final CompanyContactLoadListener listener;

    final Node data;

    ContactLoadRunnable(CompanyContactLoadListener listener, Node data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public final void run() {
        new ContactLoadThread(this).start();
    }

}
