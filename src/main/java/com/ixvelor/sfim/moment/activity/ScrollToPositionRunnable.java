/*
 * Scrolls FriendMoment's list view to its scrollPosition. The field is read when the runnable
 * runs, not when it is created.
 */
package com.ixvelor.sfim.moment.activity;

/**
 * scroll to the scroll position
 */
final class ScrollToPositionRunnable implements Runnable {
    private final FriendMoment moment;

    ScrollToPositionRunnable(FriendMoment moment) {
        this.moment = moment;
    }

    @Override
    public void run() {
        moment.listView.setSelection(moment.scrollPosition);
    }
}
