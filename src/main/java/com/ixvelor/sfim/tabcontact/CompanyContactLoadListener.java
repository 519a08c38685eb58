/*
 * Handles a click on a tree node by posting a ContactLoadRunnable to the fragment's handler 100 ms
 * later. That runnable starts ContactLoadThread, so the click itself does no loading work.
 */
package com.ixvelor.sfim.tabcontact;

import com.ixvelor.sfim.organization.parser.tree.TreeNode;
import com.ixvelor.sfim.contacts.tree.ContactTreeAdapter;

/**
 * 节点点击后延迟加载
 */
final class CompanyContactLoadListener implements ContactTreeAdapter.OnNodeClickListener {

    final CompanyContactFragment fragment;

    CompanyContactLoadListener(CompanyContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNodeClick(TreeNode data) {
        fragment.handler.postDelayed(new ContactLoadRunnable(this, data), 100L);
    }
}
