/*
 * Listener for the record-end dialog. Confirming calls MomentActivity's
 * recordHelper.handleEndRecord with true and the maxTime given at construction, and cancelling
 * does nothing.
 */
package com.ixvelor.sfim.moment.activity;

import com.ixvelor.sfim.common.ui.dialog.DialogFactory;

/**
 * record end
 */
final class RecordEndListener implements DialogFactory.RecordListener {

    final MomentActivity activity;
    final int maxTime;

    RecordEndListener(MomentActivity activity, int maxTime) {
        this.activity = activity;
        this.maxTime = maxTime;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        activity.recordHelper.handleEndRecord(true, maxTime);
    }
}
