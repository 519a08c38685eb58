/*
 * Runnable that scrolls the activity's list to scrollPosition, reading it when run so the latest
 * value is used.
 */
package com.ixvelor.sfim.moment.activity;

final class ScrollToPositionTask implements Runnable {
    ScrollToPositionTask(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.setSelection(activity.scrollPosition);
    }

    final MomentActivity activity;
}
