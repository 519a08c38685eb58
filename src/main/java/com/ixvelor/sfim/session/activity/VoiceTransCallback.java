/*
 * Writes the result of a voice-to-text request into VoiceTransPanel. Every outcome stops and hides
 * the spinner and hides cancel. Both failure paths also show the fail icon, with a fixed message
 * for an exception and the trans_voice_failed string for a failure code.
 */
package com.ixvelor.sfim.session.activity;

import android.view.View;

import com.netease.nimlib.sdk.RequestCallback;
import com.ixvelor.sfim.R;

/**
 * 语音转文字结果回调
 */

public final class VoiceTransCallback implements RequestCallback {
    final VoiceTransPanel panel;

    public VoiceTransCallback(VoiceTransPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onException(Throwable exception) {
        panel.textView.setText("参数错误");
        panel.failIcon.setVisibility(View.VISIBLE);
        panel.indicatorView.setVisibility(View.GONE);
        panel.indicatorView.clearAnimation();
        panel.cancelButton.setVisibility(View.GONE);
    }

    @Override
    public final void onFailed(int code) {
        panel.textView.setText(R.string.trans_voice_failed);
        panel.failIcon.setVisibility(View.VISIBLE);
        panel.indicatorView.setVisibility(View.GONE);
        panel.indicatorView.clearAnimation();
        panel.cancelButton.setVisibility(View.GONE);
    }

    @Override
    public final void onSuccess(Object result) {
        // On success the converted text replaces the waiting text, and the fail icon stays hidden
        // as the panel left it.
        panel.textView.setText((String) result);
        panel.indicatorView.setVisibility(View.GONE);
        panel.indicatorView.clearAnimation();
        panel.cancelButton.setVisibility(View.GONE);
    }
}
