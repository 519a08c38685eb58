package com.ixvelor.sfim.session.action;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.session.activity.VoiceTransCallback;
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
        // The message must carry an AudioAttachment, or this cast throws.
        AudioAttachment audioattachment = (AudioAttachment) msgModel.message.getAttachment();
        String s = audioattachment.getUrl();
        String s1 = audioattachment.getPath();
        // Resets the panel from any earlier attempt: 8 is View.GONE and 0 is View.VISIBLE, so the
        // fail icon is hidden and cancel and spinner are shown.
        voicetranspanel.failIcon.setVisibility(8);
        voicetranspanel.cancelButton.setVisibility(0);
        voicetranspanel.indicatorView.setVisibility(0);
        View view = voicetranspanel.indicatorView;
        Animation animation = AnimationUtils.loadAnimation(AppContext.context, R.anim.rotaterepeat);
        // A linear interpolator keeps the repeating rotation at constant speed.
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
        // Request is kept on the panel, and its callback is attached right after it is made.
        voicetranspanel.transRequest = NIMClient.getService(MsgService.class).transVoiceToText(s, s1, audioattachment.getDuration());
        voicetranspanel.transRequest.setCallback(new VoiceTransCallback(voicetranspanel));
        if (voicetranspanel.actionBar != null) {
            voicetranspanel.actionBar.hide();
        }
        voicetranspanel.layout.setVisibility(0);
        voicetranspanel.textView.setText("\u6b63\u5728\u8f6c\u6362");
        // Converting an incoming voice message that is not yet read marks it read, stores the
        // status and redraws the list.
        if (msgModel.message.getDirect() == MsgDirectionEnum.In && msgModel.message.getStatus() != MsgStatusEnum.read) {
            msgModel.message.setStatus(MsgStatusEnum.read);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msgModel.message);
            messageactionlistener.controller.adapter.notifyDataSetChanged();
        }
    }
}
