/*
 * Receives attachment transfer progress, finds the matching list row by message uuid, stores the
 * fraction done on that row's item and asks the activity to redraw that row.
 */
package com.ixvelor.sfim.session.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.ixvelor.sfim.session.message.MsgItem;

final class AttachmentProgressObserver implements Observer<AttachmentProgress> {
    final MessageHistoryActivity activity;

    AttachmentProgressObserver(MessageHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(AttachmentProgress progress) {
        int pos = activity.findMessagePosition(progress.getUuid());
        if (pos >= 0 && pos < activity.messageItems.size()) {
            ((MsgItem) activity.messageItems.get(pos)).progress = (float)progress.getTransferred() / progress.getTotal();
            activity.refreshItem(pos);
        }
    }
}
