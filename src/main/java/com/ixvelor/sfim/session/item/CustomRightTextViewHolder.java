/*
 * Reuses the outgoing text bubble and, after the parent bind, overwrites its text with the
 * TextAttachment's type and text in one line.
 */
package com.ixvelor.sfim.session.item;

import com.ixvelor.sfim.session.message.attachment.TextAttachment;

public class CustomRightTextViewHolder extends TextMessageRightHolder {

    @Override
    protected final void bindData(Object data) {
        super.bindData(data);
        TextAttachment attachment =(TextAttachment) item.message.getAttachment();
        this.messageText.setText("type: " + attachment.getType() + ", data: " + attachment.text);
    }
}
