package com.ixvelor.sfim.moment.activity;

import com.ixvelor.sfim.common.ui.dialog.DialogFactory;

final class RecordEndListener2 implements DialogFactory.RecordListener {

    final FriendMoment activity;
    final int index;

    RecordEndListener2(FriendMoment dm, int i) {
        this.activity = dm;
        this.index = i;
    }

    @Override
    public final void onConfirm() {
        this.activity.recordHelper.handleEndRecord(true, this.index);
    }

    @Override
    public final void onCancel() {
    }
}
