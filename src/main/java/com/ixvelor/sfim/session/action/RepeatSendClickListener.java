/*
 * Action-menu handler for resending a message: while the message is still in the controller's list
 * it shows a confirm dialog, and ResendConfirmListener performs the resend if the user agrees.
 */
package com.ixvelor.sfim.session.action;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.common.ui.dialog.DialogFactory;
import com.ixvelor.sfim.session.message.MsgItem;

// 重发消息
final class RepeatSendClickListener implements ActionMenu.ActionListener {
    final MessageController.MessageActionListener owner;
    final MsgItem item;

    RepeatSendClickListener(MessageController.MessageActionListener listener, MsgItem msgItem) {
        owner = listener;
        item = msgItem;
    }

    @Override
    public final void onClick() {
        IMMessage imMessage = item.message;
        // A negative index from indexOfUuid means the message is not in the list any more, and the
        // click then does nothing.
        if (owner.controller.indexOfUuid(imMessage.getUuid()) >= 0) {
            ResendConfirmListener resendConfirmListener = new ResendConfirmListener(owner, imMessage);
            // The dialog has no title and uses the activity's repeat_send_message string as its
            // text.
            DialogFactory.createConfirmDialog(owner.controller.params.activity, null, owner.controller.params.activity.getString(R.string.repeat_send_message), true, resendConfirmListener)
                    .show();
        }
    }
}
