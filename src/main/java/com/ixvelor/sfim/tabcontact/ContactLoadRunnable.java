/*
 * Posted with a 100 ms delay by CompanyContactLoadListener. When run on the handler's thread it
 * only starts a ContactLoadThread, which reads the listener's fragment and the clicked node from
 * here.
 */
package com.ixvelor.sfim.tabcontact;

import com.ixvelor.sfim.organization.parser.tree.TreeNode;

/**
 * 加载用户信息
 */
final class ContactLoadRunnable implements Runnable {

    final CompanyContactLoadListener listener;

    final TreeNode data;

    ContactLoadRunnable(CompanyContactLoadListener listener, TreeNode data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public final void run() {
        new ContactLoadThread(this).start();
    }

}
