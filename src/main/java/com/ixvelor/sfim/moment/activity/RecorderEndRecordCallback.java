package com.ixvelor.sfim.moment.activity;

import com.ixvelor.sfim.common.ui.dialog.DialogFactory;

final class RecorderEndRecordCallback
        implements DialogFactory.RecordListener {
    /**
     * The max time is kept unchanged and passed to handleEndRecord on confirm. Cancel does
     * nothing.
     */
    RecorderEndRecordCallback(RecorderActivity activity, int maxTime) {
        this.activity = activity;
        this.maxTime = maxTime;
    }

    public final void onCancel() {
    }

    public final void onConfirm() {
        this.activity.recorder.handleEndRecord(true, this.maxTime);
    }

    final RecorderActivity activity;
    final int maxTime;
}
