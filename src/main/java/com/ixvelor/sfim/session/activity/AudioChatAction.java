/*
 * Function-grid click handler that starts an audio call from the one-to-one chat screen, but only
 * when the current user holds the "m_voice_chat" permission; otherwise the click does nothing.
 */
package com.ixvelor.sfim.session.activity;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.ixvelor.sfim.session.adapter.FunctionGridAdapter;

/**
 * 语音聊天
 */
final class AudioChatAction implements FunctionGridAdapter.FunctionClickListener {
    final P2PMessageActivity activity;

    AudioChatAction(P2PMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        if(activity.checkPermission("m_voice_chat"))
        {
            activity.onAvChatTypeSelected(AVChatType.AUDIO);
        }
    }
}
