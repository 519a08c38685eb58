/*
 * Runnable that redraws one row of the history list in place, found by list position, without
 * rebuilding the adapter.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.common.ui.listview.ListViewUtils;
import com.ixvelor.sfim.session.item.BaseMessageItem;

final class ItemRefreshTask implements Runnable {
    final MessageHistoryActivity activity;
    final int position;

    ItemRefreshTask(MessageHistoryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        if (position >= 0) {
            Object tag = ListViewUtils.getViewHolderByIndex(activity.messageListView, position);
            // Rows whose holder is not a BaseMessageItem, including a null lookup result, are left
            // untouched.
            if (tag instanceof BaseMessageItem) {
                ((BaseMessageItem) tag).refresh();
            }
        }
    }
}
