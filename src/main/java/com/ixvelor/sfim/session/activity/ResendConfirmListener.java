/*
 * Confirmation-dialog listener that resends the captured message when the user confirms;
 * cancelling does nothing. The message is passed in up front, so the dialog needs no reference to
 * it.
 */
package com.ixvelor.sfim.session.activity;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.common.ui.dialog.DialogFactory;

final class ResendConfirmListener implements DialogFactory.RecordListener  {
    final AbsMessageActivity activity;
    final IMMessage message;

    ResendConfirmListener(AbsMessageActivity activity, IMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onConfirm() {
        activity.resendMessage(this.message);
    }

    @Override
    public final void onCancel() {
    }
}
