package com.ixvelor.sfim.session.activity;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.AbortableFuture;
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

    public VoiceTransPanel(Activity act) {
        activity = act;
        // The action bar is kept only for TActionBarActivity hosts, so hide() can show it again.
        if (activity instanceof TActionBarActivity) {
            actionBar = ((TActionBarActivity) activity).getSupportActionBar();
        }
        layout = activity.findViewById(R.id.voice_trans_layout);
        // Reuses a panel already in the layout; otherwise one is inflated and added over the whole
        // content area.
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
        // Tapping anywhere on the panel closes it, the same as the cancel button.
        layout.setOnClickListener(new VoiceTransHideListener(this));
    }

    // 隐藏面板
    public final void hide() {
        // Any pending transcription request is aborted when the panel closes.
        if (transRequest != null) {
            transRequest.abort();
        }
        if (actionBar != null) {
            actionBar.show();
        }
        // Text is scrolled back to the top, so the next result starts there.
        textView.scrollTo(0, 0);
        layout.setVisibility(View.GONE);
    }
}
