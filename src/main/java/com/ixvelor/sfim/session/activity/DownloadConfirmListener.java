/*
 * Confirmation callback for an attachment download: confirming asks the IM SDK's message service
 * to download the message's attachment, while cancelling does nothing.
 */
package com.ixvelor.sfim.session.activity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.common.ui.dialog.DialogFactory.RecordListener;
import com.ixvelor.sfim.session.gallery.MessageUtils;

final class DownloadConfirmListener implements RecordListener {
    final AbsBaseMessageActivity activity;
    final IMMessage message;

    DownloadConfirmListener(AbsBaseMessageActivity activity, IMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // The request is made only when the gallery helper reports the attachment can be
        // downloaded; otherwise confirming has no effect.
        if (MessageUtils.canDownloadAttachment(message)) {
            NIMClient.getService(MsgService.class).downloadAttachment(message, true);
        }
    }
}
