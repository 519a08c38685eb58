package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.common.ui.dialog.DialogFactory.RecordListener;

final class EndRecordAction implements RecordListener {
    final AbsMessageActivity activity;
    final int maxTime;

    EndRecordAction(AbsMessageActivity activity, int maxTime) {
        this.activity = activity;
        this.maxTime = maxTime;
    }

    @Override
    public void onCancel() {
    }

    /**
     * Confirming ends the recording with true and the stored maxTime. Cancelling leaves the
     * recorder untouched.
     */
    @Override
    public void onConfirm() {
        activity.audioRecorder.handleEndRecord(true, maxTime);
    }
}
