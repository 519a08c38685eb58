package com.ixvelor.sfim.session.action;

import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.session.activity.VoiceTransPanel;
import com.ixvelor.sfim.session.message.MsgItem;

// 语音转换为文本实现
final class VoiceToTextClickListener implements ActionMenu.ActionListener {
    final MessageController.MessageActionListener owner;
    final MsgItem item;

    VoiceToTextClickListener(MessageController.MessageActionListener messageactionlistener, MsgItem msgModel) {
        owner = messageactionlistener;
        item = msgModel;
    }

    @Override
    public final void onClick() {
        MessageController.MessageActionListener messageactionlistener = owner;
        MsgItem msgModel = item;
        // Panel is created once on first use and reused for later conversions.
        if (messageactionlistener.controller.activity == null) {
            messageactionlistener.controller.activity = new VoiceTransPanel(messageactionlistener.controller.params.activity);
        }
        VoiceTransPanel voicetranspanel = messageactionlistener.controller.activity;
        if (voicetranspanel.transcribe(msgModel.message)) {
            messageactionlistener.controller.adapter.notifyDataSetChanged();
        }
    }
}
