/*
 * Runs one audio or video call screen. launch hands over the SDK's AVChatData for a ringing call,
 * and start hands over a callee account and type for a new outgoing call; onCreate tells them
 * apart by whether the data extra is present. Both SDK observers are registered in onCreate and
 * removed in onDestroy. They, the call callbacks and the panel's clicks all lead to end or finish.
 * The ended flag decides whether onDestroy still has to hang up.
 */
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
import com.ixvelor.sfim.cache.FriendCache;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * 音视频通话界面: an outgoing call (start) or a ringing incoming one (launch). Leaving the screen
 * hangs up a call that has not ended; the SDK then keeps the call record in the chat.
 */
public class AVChatActivity extends Activity implements ViewClickCallback {
    /**
     * If EXTRA_DATA is present the call is incoming; otherwise EXTRA_ACCOUNT and EXTRA_TYPE
     * describe an outgoing one.
     */
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TYPE = "type";

    private TextView stateText;
    private ControlPanel panel;
    /**
     * Filters SDK notifications down to this call; for an outgoing call it stays 0 until call()
     * succeeds.
     */
    private long chatId;
    /**
     * Set once by end; after that, further end calls do nothing and onDestroy skips its hangUp.
     */
    private boolean ended;

    /**
     * For this call id, any callee answer other than CALLEE_ACK_AGREE counts as a rejection and
     * closes the screen.
     */
    private final Observer<AVChatCalleeAckEvent> ackObserver = event -> {
        if (event.getChatId() == chatId) {
            if (event.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                stateText.setText(R.string.avchat_connected);
            } else {
                end(R.string.avchat_peer_rejected);
            }
        }
    };

    private final Observer<Long> hangUpObserver = id -> {
        // Hang-up notifications arrive for any call, so the id check keeps other calls from
        // closing this screen.
        if (id == chatId) {
            end(R.string.avchat_peer_hung_up);
        }
    };

    /** An incoming call; context may be the application's. */
    public static void launch(Context context, AVChatData data) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(EXTRA_DATA, data);
        // NEW_TASK is needed because the context may not be an Activity.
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
        // Registered before call() is issued below, and removed again in onDestroy.
        AVChatManager.getInstance().observeCalleeAckNotification(ackObserver, true);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, true);
        AVChatData data = (AVChatData) getIntent().getSerializableExtra(EXTRA_DATA);
        String account;
        if (data != null) {
            account = data.getAccount();
            chatId = data.getChatId();
            boolean video = data.getChatType() == AVChatType.VIDEO;
            panel.show(video ? ControlPanel.STATE_VIDEO : ControlPanel.STATE_AUDIO);
            stateText.setText(video ? R.string.avchat_invite_video : R.string.avchat_invite_audio);
        } else {
            account = getIntent().getStringExtra(EXTRA_ACCOUNT);
            // A missing type extra reads as 0 and goes to typeOfValue unchanged; anything but
            // VIDEO shows the audio waiting text.
            AVChatType type = AVChatType.typeOfValue(getIntent().getIntExtra(EXTRA_TYPE, 0));
            // Only the outgoing path sets inCall, but onDestroy clears it on both paths.
            AVChatState.Holder.INSTANCE.inCall = true;
            panel.show(ControlPanel.STATE_DISCONNECT);
            stateText.setText(type == AVChatType.VIDEO ? R.string.avchat_wait_video : R.string.avchat_wait_audio);
            AVChatManager.getInstance().call(account, type, new AVChatCallback<AVChatData>() {
                @Override
                public void onSuccess(AVChatData call) {
                    // From here on, the observers and a later hangUp address the real call id.
                    chatId = call.getChatId();
                }

                @Override
                public void onFailed(int code) {
                    end(R.string.avchat_call_failed);
                }

                @Override
                public void onException(Throwable exception) {
                    end(R.string.avchat_call_failed);
                }
            });
        }
        ((TextView) findViewById(R.id.avchat_name)).setText(FriendCache.getInstance().getDisplayName(account));
    }

    /** Accept pressed on a ringing call. */
    @Override
    public void onPrimaryClick(View view) {
        // Uses the chatId taken from the incoming AVChatData; success only updates the text, and
        // failure closes through end.
        AVChatManager.getInstance().accept(chatId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                stateText.setText(R.string.avchat_connected);
            }

            @Override
            public void onFailed(int code) {
                end(R.string.avchat_call_failed);
            }

            @Override
            public void onException(Throwable exception) {
                end(R.string.avchat_call_failed);
            }
        });
    }

    /** Hang up or reject pressed: onDestroy ends the call. */
    @Override
    public void onSecondaryClick(View view) {
        finish();
    }

    /** The call ended elsewhere: shows why, then closes. */
    private void end(int reason) {
        // Observers and callbacks may all try to end the same call; only the first one counts.
        if (!ended) {
            ended = true;
            stateText.setText(reason);
            // The reason stays visible for 1500 ms. Because ended is already true, the later
            // onDestroy will not hang up again.
            stateText.postDelayed(this::finish, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no notification can reach end once the screen is gone.
        AVChatManager.getInstance().observeCalleeAckNotification(ackObserver, false);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, false);
        if (!ended) {
            // Reached when the screen closes before any end; the SDK gets a hangUp with no
            // callback.
            AVChatManager.getInstance().hangUp(chatId, null);
        }
        AVChatState.Holder.INSTANCE.inCall = false;
        super.onDestroy();
    }
}
