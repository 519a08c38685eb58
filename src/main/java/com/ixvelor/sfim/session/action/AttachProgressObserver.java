/*
 * Receives attachment transfer progress events, finds the list row whose message UUID matches,
 * stores the transferred fraction on it and has the controller redraw only that row.
 */
package com.ixvelor.sfim.session.action;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.ixvelor.sfim.session.message.MsgItem;

/**
 *处理带附件的消息发送状态的监听
 */
final class AttachProgressObserver implements Observer<AttachmentProgress> {
    final MessageController controller;

    AttachProgressObserver(MessageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onEvent(AttachmentProgress progress) {
        int index = controller.indexOfUuid(progress.getUuid());
        if (index >= 0 && index < controller.items.size()) {
            MsgItem item = controller.items.get(index);
            // Both counts are cast to float before dividing, because integer division would give 0
            // until the transfer ends; 512 of 2048 gives 0.25.
            item.progress = (float) progress.getTransferred() / (float) progress.getTotal();
            controller.refreshItem(index);
        }
    }
}
