/*
 * Full-screen overlay that converts a voice message to text. transcribe resets and shows the
 * panel, starts the request and hides the action bar. VoiceTransCallback then fills in the result
 * through the public view fields. hide aborts any request, restores the action bar and hides the
 * overlay. The constructor must run first, since every view field is looked up there.
 */
package com.ixvelor.sfim.session.activity;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;

/**
 * 转文字面板
 */

public final class VoiceTransPanel {
    private final Activity activity;
    public ActionBar actionBar;
    public View layout;
    public TextView textView;
    public ImageView indicatorView;
    public View cancelButton;
    public View failIcon;
    public AbortableFuture<String> transRequest;

    public VoiceTransPanel(Activity activity) {
        this.activity = activity;
        // Only a TActionBarActivity yields an action bar; for other activities it stays null, and
        // hiding or showing it is skipped.
        if (activity instanceof TActionBarActivity) {
            actionBar = ((TActionBarActivity) activity).getSupportActionBar();
        }
        layout = activity.findViewById(R.id.voice_trans_layout);
        // An overlay already in the activity's layout is reused; otherwise one is inflated and
        // added over the content at full size, so a second panel on the same activity finds the
        // first.
        if (layout == null) {
            layout = LayoutInflater.from(activity).inflate(R.layout.voice_trans_layout, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            activity.addContentView(layout, params);
        }
        textView = (TextView) layout.findViewById(R.id.voice_trans_text);
        cancelButton = layout.findViewById(R.id.cancel_btn);
        indicatorView = (ImageView) layout.findViewById(R.id.refreshing_indicator);
        failIcon = layout.findViewById(R.id.trans_fail_icon);
        cancelButton.setOnClickListener(new VoiceTransCancelListener(this));
        layout.setOnClickListener(new VoiceTransHideListener(this));
    }

    // 隐藏面板
    public final void hide() {
        if (transRequest != null) {
            // Aborting a conversion still in progress ends it when the user leaves the panel.
            transRequest.abort();
        }
        if (actionBar != null) {
            actionBar.show();
        }
        // Scrolls the text back to its start so the next result opens at the top.
        textView.scrollTo(0, 0);
        layout.setVisibility(View.GONE);
    }

    // 语音转换为文本，未读的收到语音记为已读时返回true
    public final boolean transcribe(IMMessage message) {
        // The cast requires an audio message; any other attachment type throws ClassCastException.
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        String url = attachment.getUrl();
        String path = attachment.getPath();
        // Resets the panel from any earlier attempt: the fail icon is hidden and cancel and
        // spinner are shown.
        failIcon.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(AppContext.context, R.anim.rotaterepeat);
        // A linear interpolator keeps the repeating rotation at constant speed instead of easing
        // at each turn.
        animation.setInterpolator(new LinearInterpolator());
        indicatorView.startAnimation(animation);
        // The future is kept so hide can abort it; a later call replaces it.
        transRequest = NIMClient.getService(MsgService.class).transVoiceToText(url, path, attachment.getDuration());
        transRequest.setCallback(new VoiceTransCallback(this));
        if (actionBar != null) {
            actionBar.hide();
        }
        layout.setVisibility(View.VISIBLE);
        // Waiting text shown until the callback replaces it.
        textView.setText("\u6b63\u5728\u8f6c\u6362");
        // Converting an incoming voice message that is not yet read marks it read and stores the
        // status; the caller redraws the list.
        if (message.getDirect() == MsgDirectionEnum.In && message.getStatus() != MsgStatusEnum.read) {
            message.setStatus(MsgStatusEnum.read);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
            return true;
        }
        return false;
    }
}
