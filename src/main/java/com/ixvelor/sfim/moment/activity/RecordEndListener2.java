/*
 * Recording dialog listener. On confirm it ends the recording through recordHelper, passing true
 * and the maxTime given at creation; cancel does nothing.
 */
package com.ixvelor.sfim.moment.activity;

import com.ixvelor.sfim.common.ui.dialog.DialogFactory;

final class RecordEndListener2 implements DialogFactory.RecordListener {

    final FriendMoment activity;
    /**
     * Stored as given and passed to handleEndRecord.
     */
    final int maxTime;

    RecordEndListener2(FriendMoment activity, int maxTime) {
        this.activity = activity;
        this.maxTime = maxTime;
    }

    @Override
    public final void onConfirm() {
        this.activity.recordHelper.handleEndRecord(true, this.maxTime);
    }

    @Override
    public final void onCancel() {
    }
}
