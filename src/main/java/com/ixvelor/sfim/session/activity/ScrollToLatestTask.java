/*
 * Runnable with the same body: running it scrolls the activity's message list view to the bottom
 * row.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.common.ui.listview.ListViewUtils;

final class ScrollToLatestTask implements Runnable {
    final AbsMessageActivity activity;

    ScrollToLatestTask(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ListViewUtils.scrollToBottom(activity.messageListView);
    }
}
