package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.session.message.MsgItem;

/**
 * Long-press "voice to text" on a chat's audio row: the transcription panel shows the text, an
 * unread incoming clip counts as read.
 */
final class VoiceToTextAction implements ActionMenu.ActionListener {
    final AbsMessageActivity activity;
    final MsgItem item;

    VoiceToTextAction(AbsMessageActivity activity, MsgItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick() {
        if (activity.voiceTransPanel == null) {
            activity.voiceTransPanel = new VoiceTransPanel(activity);
        }
        if (activity.voiceTransPanel.transcribe(item.message)) {
            activity.notifyDataChanged();
        }
    }
}
