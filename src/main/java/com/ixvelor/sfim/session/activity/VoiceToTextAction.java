package com.ixvelor.sfim.session.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.ixvelor.sfim.R;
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
        VoiceTransPanel panel = activity.voiceTransPanel;
        AudioAttachment audio = (AudioAttachment) item.message.getAttachment();
        panel.failIcon.setVisibility(View.GONE);
        panel.cancelButton.setVisibility(View.VISIBLE);
        panel.indicatorView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotaterepeat);
        animation.setInterpolator(new LinearInterpolator());
        panel.indicatorView.startAnimation(animation);
        panel.transRequest = NIMClient.getService(MsgService.class).transVoiceToText(audio.getUrl(), audio.getPath(), audio.getDuration());
        panel.transRequest.setCallback(new VoiceTransCallback(panel));
        if (panel.actionBar != null) {
            panel.actionBar.hide();
        }
        panel.layout.setVisibility(View.VISIBLE);
        panel.textView.setText("\u6b63\u5728\u8f6c\u6362");
        if (item.message.getDirect() == MsgDirectionEnum.In && item.message.getStatus() != MsgStatusEnum.read) {
            item.message.setStatus(MsgStatusEnum.read);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(item.message);
            activity.notifyDataChanged();
        }
    }
}
