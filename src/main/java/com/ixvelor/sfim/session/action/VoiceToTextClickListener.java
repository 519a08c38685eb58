/*
 * Action-menu handler that transcribes a voice message into text through a VoiceTransPanel kept on
 * the controller.
 */
package com.ixvelor.sfim.session.action;

import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.session.activity.VoiceTransPanel;
import com.ixvelor.sfim.session.message.MsgItem;

// 语音转换为文本实现
final class VoiceToTextClickListener implements ActionMenu.ActionListener {
    final MessageController.MessageActionListener owner;
    final MsgItem item;

    VoiceToTextClickListener(MessageController.MessageActionListener listener, MsgItem msgItem) {
        owner = listener;
        item = msgItem;
    }

    @Override
    public final void onClick() {
        // The panel is created on first use and then stored on the controller, so later clicks
        // reuse the same panel.
        if (owner.controller.voiceTransPanel == null) {
            owner.controller.voiceTransPanel = new VoiceTransPanel(owner.controller.params.activity);
        }
        if (owner.controller.voiceTransPanel.transcribe(item.message)) {
            // The adapter is refreshed only when transcribe returns true.
            owner.controller.adapter.notifyDataSetChanged();
        }
    }
}
