/*
 * Runnable that tells the activity's message adapter its whole data set changed, so the list
 * rebinds its rows.
 */
package com.ixvelor.sfim.session.activity;

final class NotifyDataSetChangedTask implements Runnable {
    final AbsBaseMessageActivity activity;

    NotifyDataSetChangedTask(AbsBaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageAdapter.notifyDataSetChanged();
    }
}
