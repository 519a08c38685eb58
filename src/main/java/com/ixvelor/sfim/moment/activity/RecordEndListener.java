package com.ixvelor.sfim.moment.activity;

import com.ixvelor.sfim.common.ui.dialog.DialogFactory;

/**
 * record end
 */
final class RecordEndListener implements DialogFactory.RecordListener {

    final MomentActivity activity;
    final int index;

    RecordEndListener(MomentActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        activity.recordHelper.handleEndRecord(true, index);
    }
}
