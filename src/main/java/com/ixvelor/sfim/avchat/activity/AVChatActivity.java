package com.ixvelor.sfim.avchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.avchat.AVChatState;
import com.ixvelor.sfim.avchat.click.ControlPanel;
import com.ixvelor.sfim.avchat.click.ViewClickCallback;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * 音视频通话界面: an outgoing call (start) or a ringing incoming one (launch).
 */
public class AVChatActivity extends Activity implements ViewClickCallback {
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TYPE = "type";

    private TextView stateText;
    private ControlPanel panel;
    private AVChatType type;

    /** An incoming call; context may be the application's. */
    public static void launch(Context context, AVChatData data) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(EXTRA_DATA, data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Calls account; callType is AVChatType.getValue(). */
    public static void start(Context context, String account, int callType) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TYPE, callType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avchat_activity);
        stateText = (TextView) findViewById(R.id.avchat_state);
        panel = new ControlPanel(getWindow().getDecorView(), this);
        AVChatData data = (AVChatData) getIntent().getSerializableExtra(EXTRA_DATA);
        String account;
        if (data != null) {
            account = data.getAccount();
            type = data.getChatType();
            panel.show(type == AVChatType.VIDEO ? ControlPanel.STATE_VIDEO : ControlPanel.STATE_AUDIO);
            stateText.setText(type == AVChatType.VIDEO ? R.string.avchat_invite_video : R.string.avchat_invite_audio);
        } else {
            account = getIntent().getStringExtra(EXTRA_ACCOUNT);
            type = AVChatType.typeOfValue(getIntent().getIntExtra(EXTRA_TYPE, AVChatType.AUDIO.getValue()));
            AVChatState.Holder.INSTANCE.inCall = true;
            panel.show(ControlPanel.STATE_DISCONNECT);
            stateText.setText(type == AVChatType.VIDEO ? R.string.avchat_wait_video : R.string.avchat_wait_audio);
        }
        ((TextView) findViewById(R.id.avchat_name)).setText(account);
    }

    @Override
    public void onPrimaryClick(View view) {
        stateText.setText(R.string.avchat_connected);
    }

    @Override
    public void onSecondaryClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        AVChatState.Holder.INSTANCE.inCall = false;
        super.onDestroy();
    }
}
