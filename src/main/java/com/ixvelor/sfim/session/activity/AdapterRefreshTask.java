/*
 * Runnable that tells the history screen's list adapter its data changed, so the rows are redrawn
 * from messageItems.
 */
package com.ixvelor.sfim.session.activity;

final class AdapterRefreshTask implements Runnable {
    final MessageHistoryActivity activity;

    AdapterRefreshTask(MessageHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
