/*
 * Applies status changes for messages of the open conversation to the copies held in messageItems,
 * then redraws the affected row.
 */
package com.ixvelor.sfim.session.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.session.message.MsgItem;

final class MessageStatusObserver implements Observer<IMMessage> {
    final AbsBaseMessageActivity activity;
    MessageStatusObserver(AbsBaseMessageActivity activity) {this.activity = activity; }

    /**
     * 监听消息状态变化
     */
    @Override
    public final void onEvent(IMMessage message) {
        // Messages from other sessions are ignored, and so are uuids not found in the list.
        if((message.getSessionId()).equals(activity.account)) {
            int pos = activity.findMessagePosition(message.getUuid());
            if (pos >= 0 && pos < activity.messageItems.size()) {
                MsgItem item = activity.messageItems.get(pos);
                item.message.setStatus(message.getStatus());
                item.message.setAttachStatus(message.getAttachStatus());
                // Only a stored AVChatAttachment is swapped for the new attachment; other
                // attachments keep the stored object and receive only the two status fields.
                if (item.message.getAttachment() instanceof AVChatAttachment) {
                    item.message.setAttachment(message.getAttachment());
                }
                activity.refreshItem(pos);
            }
        }
    }
}
