package com.ixvelor.sfim.session.action;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.common.ui.dialog.DialogFactory;
import com.ixvelor.sfim.session.message.MsgItem;

// 重发消息
final class RepeatSendClickListener implements ActionMenu.ActionListener {
    /**
     * Built per long-press menu entry and bound to that item.
     */
    final MessageController.MessageActionListener owner;
    final MsgItem item;

    RepeatSendClickListener(MessageController.MessageActionListener messageactionlistener, MsgItem msgModel) {
        owner = messageactionlistener;
        item = msgModel;
    }

    @Override
    public final void onClick() {
        MessageController.MessageActionListener messageactionlistener = owner;
        IMMessage imMessage = item.message;
        // Resend is offered only while the message is still in the list, found by uuid; if it was
        // deleted meanwhile the click does nothing.
        if (messageactionlistener.controller.indexOfUuid(imMessage.getUuid()) >= 0) {
            // The resend itself waits for the confirm dialog.
            ResendConfirmListener resendConfirmListener = new ResendConfirmListener(messageactionlistener, imMessage);
            DialogFactory.createConfirmDialog(messageactionlistener.controller.params.activity, null, messageactionlistener.controller.params.activity.getString(R.string.repeat_send_message), true, resendConfirmListener)
                    .show();
        }
    }
}
