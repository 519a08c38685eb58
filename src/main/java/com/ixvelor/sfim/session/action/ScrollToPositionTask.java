/*
 * Runnable that scrolls the controller's message list through ListViewUtils. The constructor fixes
 * the position at 0, so running it always targets position 0.
 */
package com.ixvelor.sfim.session.action;

import com.ixvelor.sfim.common.ui.listview.ListViewUtils;

/**
 *滚动到指定位置
 */
public final class ScrollToPositionTask implements Runnable {
    final MessageController controller;
    final int position;

    public ScrollToPositionTask(MessageController controller) {
        this.controller = controller;
        position = 0;
    }

    @Override
    public final void run() {
        ListViewUtils.scrollToPosition(controller.listView, position);
    }
}
