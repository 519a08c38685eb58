/*
 * Runnable that calls refreshEvents on the given MomentActivity, so the reload can be scheduled.
 */
package com.ixvelor.sfim.moment.activity;

final class RefreshMomentTask implements Runnable {
    RefreshMomentTask(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshEvents();
    }

    final MomentActivity activity;
}
