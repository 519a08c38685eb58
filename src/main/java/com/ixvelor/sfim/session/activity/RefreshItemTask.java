/*
 * Runnable that redraws one message row: it looks up the view holder at the stored list position
 * and asks it to refresh.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.common.ui.listview.ListViewUtils;
import com.ixvelor.sfim.session.item.BaseMessageItem;

final class RefreshItemTask implements Runnable {
    final AbsBaseMessageActivity activity;
    final int position;

    RefreshItemTask(AbsBaseMessageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        if (position >= 0) {
            Object holder = ListViewUtils.getViewHolder(activity.messageListView, position);
            // A holder of any other type, or null, is skipped, since instanceof is false for null.
            if (holder instanceof BaseMessageItem) {
                ((BaseMessageItem) holder).refresh();
            }
        }
    }
}
