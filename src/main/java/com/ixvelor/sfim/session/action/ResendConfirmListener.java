/*
 * Confirm-dialog callback that hands one message to the owner's resendMessage when the user
 * agrees; cancelling leaves the message as it is.
 */
package com.ixvelor.sfim.session.action;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.common.ui.dialog.DialogFactory;

// 消息重发弹出框确认回调
final class ResendConfirmListener
            implements DialogFactory.RecordListener {
    final MessageController.MessageActionListener owner;
    final IMMessage message;

    ResendConfirmListener(MessageController.MessageActionListener listener, IMMessage imMessage) {
        owner = listener;
        message = imMessage;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        // The actual resend is left to the owning MessageActionListener.
        owner.resendMessage(message);
    }
}
