/*
 * Receives message status updates from the SDK and copies them into the matching row of the
 * controller's list. Events from other sessions are dropped. The row is then found by UUID, its
 * send and attachment status are updated, and only that row is redrawn.
 */
package com.ixvelor.sfim.session.action;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.session.message.MsgItem;

/**
 *消息发送状态监听
 */
final class MsgStatusObserver implements Observer<IMMessage> {
    final MessageController controller;

    MsgStatusObserver(MessageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onEvent(IMMessage message) {
        // The session type is compared as an enum. The id is checked for null before equals, so
        // events without a session id are ignored.
        boolean isMyMessage = message.getSessionType() == controller.params.sessionType &&
                message.getSessionId() != null && message.getSessionId().equals(controller.params.sessionId);
        if (!isMyMessage) {
            return;
        }

        int index = controller.indexOfUuid(message.getUuid());
        // Messages not present in the list are skipped after the session check.
        if (index >= 0 && index < controller.items.size()) {
            MsgItem item = controller.items.get(index);
            item.message.setStatus(message.getStatus());
            item.message.setAttachStatus(message.getAttachStatus());
            // Only call and audio attachments are swapped for the event's attachment; other kinds
            // keep their existing object.
            if (item.message.getAttachment() instanceof AVChatAttachment
                    || item.message.getAttachment() instanceof AudioAttachment) {
                item.message.setAttachment(message.getAttachment());
            }
            controller.refreshItem(index);
        }
    }
}
