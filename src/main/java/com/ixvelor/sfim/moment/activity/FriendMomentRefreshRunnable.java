/*
 * Wraps a call to FriendMoment.loadMoments so the reload runs whenever this runnable is executed.
 */
package com.ixvelor.sfim.moment.activity;

final class FriendMomentRefreshRunnable
        implements Runnable {
    FriendMomentRefreshRunnable(FriendMoment moment) {
        this.moment = moment;
    }

    public final void run() {
        this.moment.loadMoments();
    }

    final FriendMoment moment;
}
