package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.common.ui.dialog.DialogFactory.RecordListener;

final class EndRecordAction implements RecordListener {
    final AbsMessageActivity activity;
    final int position;

    EndRecordAction(AbsMessageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCancel() {
    }

    /**
     * Confirming ends the recording with true and the stored position. Cancelling leaves the
     * recorder untouched.
     */
    @Override
    public void onConfirm() {
        activity.audioRecorder.handleEndRecord(true, position);
    }
}
