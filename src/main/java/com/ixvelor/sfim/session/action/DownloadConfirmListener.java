/*
 * Confirm-dialog callback that starts an attachment download for one message when the user agrees;
 * cancelling does nothing.
 */
package com.ixvelor.sfim.session.action;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.common.ui.dialog.DialogFactory;
import com.ixvelor.sfim.session.gallery.MessageUtils;

// 下载附件确认回调
final class DownloadConfirmListener
            implements DialogFactory.RecordListener {
    final MessageController.MessageActionListener owner;
    final IMMessage message;

    DownloadConfirmListener(MessageController.MessageActionListener listener, IMMessage imMessage) {
        owner = listener;
        message = imMessage;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        // The check runs at confirm time, so the message's state when the user confirms decides
        // whether a download request is made, not its state when the dialog opened.
        if (MessageUtils.canDownloadAttachment(message)) {
            NIMClient.getService(MsgService.class).downloadAttachment(message, true);
        }
    }
}
