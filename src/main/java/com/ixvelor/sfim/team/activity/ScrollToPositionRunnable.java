/*
 * Runnable that scrolls the announcement screen's listView to one item position through
 * ListViewUtils.scrollToPosition. The position is captured when the object is built and never
 * changes.
 */
package com.ixvelor.sfim.team.activity;

import com.ixvelor.sfim.common.ui.listview.ListViewUtils;

final class ScrollToPositionRunnable implements Runnable {
    final AdvancedTeamAnnounceActivity activity;
    final int position;

    ScrollToPositionRunnable(AdvancedTeamAnnounceActivity advancedTeamAnnounceActivity, int position) {
        this.activity = advancedTeamAnnounceActivity;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public void run() {
        ListViewUtils.scrollToPosition(activity.listView, this.position);
    }
}
