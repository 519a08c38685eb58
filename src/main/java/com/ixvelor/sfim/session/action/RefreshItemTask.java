/*
 * Runnable that redraws one list row. It looks up the view holder at the stored position and, if
 * that holder is a message item, calls refresh, leaving every other row alone.
 */
package com.ixvelor.sfim.session.action;

import com.ixvelor.sfim.common.ui.listview.ListViewUtils;
import com.ixvelor.sfim.session.item.BaseMessageItem;

/**
* 刷新每一项
 */
final class RefreshItemTask implements Runnable {
    final int position;
    final MessageController controller;

    RefreshItemTask(MessageController controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    @Override
    public final void run() {
        // Negative positions, such as a -1 not-found index, are skipped.
        if (position >= 0) {
            Object item = ListViewUtils.getViewHolderAtPosition(controller.listView, position);
            // A null holder, or one that is not a message item, fails this test and is skipped.
            if (item instanceof BaseMessageItem) {
                ((BaseMessageItem) item).refresh();
            }
        }
    }
}
