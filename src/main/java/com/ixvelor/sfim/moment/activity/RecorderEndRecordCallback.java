package com.ixvelor.sfim.moment.activity;

import com.ixvelor.sfim.common.ui.dialog.DialogFactory;

final class RecorderEndRecordCallback
        implements DialogFactory.RecordListener {
    /**
     * The error value is kept unchanged and passed to handleEndRecord on confirm. Cancel does
     * nothing.
     */
    RecorderEndRecordCallback(RecorderActivity activity, int error) {
        this.activity = activity;
        this.index = error;
    }

    public final void onCancel() {
    }

    public final void onConfirm() {
        this.activity.recorder.handleEndRecord(true, this.index);
    }

    final RecorderActivity activity;
    final int index;
}
