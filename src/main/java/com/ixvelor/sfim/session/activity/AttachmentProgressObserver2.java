/*
 * Receives attachment transfer progress, finds the message row whose uuid matches, stores the
 * transferred fraction on that item and refreshes only that row; an index outside the item list is
 * ignored.
 */
package com.ixvelor.sfim.session.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;

/**
 * 消息附件上传/下载进度观察者
 */
final class AttachmentProgressObserver2 implements Observer<AttachmentProgress> {
    final AbsBaseMessageActivity activity;

    AttachmentProgressObserver2(AbsBaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AttachmentProgress progress) {
        int index = activity.findMessagePosition(progress.getUuid());
        if (index >= 0 && index < activity.messageItems.size()) {
            // The long values are divided as floats, so 256 of 1024 bytes gives 0.25.
            activity.messageItems.get(index).progress = (float) progress.getTransferred() / progress.getTotal();
            activity.refreshItem(index);
        }
    }
}
