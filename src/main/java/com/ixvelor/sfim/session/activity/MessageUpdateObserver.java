/*
 * On the history screen, copies the send status and attachment status of an updated message onto
 * the stored item with the same uuid and redraws that row. Messages of other sessions and unknown
 * uuids are ignored, and the attachment itself is never replaced.
 */
package com.ixvelor.sfim.session.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.session.message.MsgItem;

final class MessageUpdateObserver implements Observer<IMMessage> {
    final MessageHistoryActivity activity;

    MessageUpdateObserver(MessageHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(IMMessage message) {
        if((message.getSessionId()).equals(activity.account)) {
            int pos = activity.findMessagePosition(message.getUuid());
            if (pos >= 0 && pos < activity.messageItems.size()) {
                MsgItem item = (MsgItem) activity.messageItems.get(pos);
                item.message.setStatus(message.getStatus());
                item.message.setAttachStatus(message.getAttachStatus());
                activity.refreshItem(pos);
            }
        }
    }
}
