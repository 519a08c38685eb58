/*
 * One click listener shared by all input bar buttons; it tells them apart by comparing the clicked
 * view with the activity's button fields, then calls the matching activity method.
 */
package com.ixvelor.sfim.session.activity;

import android.view.View;

final class InputBarClickListener implements View.OnClickListener {
    final AbsMessageActivity activity;

    InputBarClickListener(AbsMessageActivity activity) {this.activity = activity;}

    @Override
    public final void onClick(View v) {
        if (v == this.activity.textButton) {
            this.activity.switchToTextLayout();
        } else if (v == this.activity.sendButton) {
            // Sending text and switching to voice input are each gated by a named permission
            // check, and a failed check does nothing here.
            if(this.activity.checkPermission("m_text_msg")) {
                this.activity.sendTextInput();
            }
        } else if (v == this.activity.audioButton) {
            if(this.activity.checkPermission("m_voice_msg")) {
                this.activity.switchToAudioLayout();
            }
        } else if (v == this.activity.moreButton) {
            this.activity.toggleMoreFunction();
        } else if (v == this.activity.emojiButton) {
            this.activity.toggleEmojiPanel();
        }
    }
}
