/*
 * Forwards the base adapter's tree-node clicks to ContactTreeAdapter.onNodeClickListener, reading
 * the listener at click time so it can be set or replaced after the adapter is built.
 */
package com.ixvelor.sfim.contacts.tree;

import com.ixvelor.sfim.organization.parser.tree.TreeNode;
import com.ixvelor.sfim.contacts.treelist.core.adapter.TreeListViewAdapter;

import java.util.List;

final class ContactTreeClickListener implements TreeListViewAdapter.OnTreeNodeClickListener {
    final ContactTreeAdapter adapter;
    final List items;

    ContactTreeClickListener(ContactTreeAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public final void onClick(TreeNode node, int position) {
        // Clicks are dropped while no listener is set.
        if (adapter.onNodeClickListener != null) {
            ContactTreeAdapter.OnNodeClickListener listener = adapter.onNodeClickListener;
            items.get(position);
            listener.onNodeClick(node);
        }
    }
}
