/*
 * Reacts to incoming audio or video calls by setting AVChatState's inCall flag and opening
 * AVChatActivity with the call data.
 */
package com.ixvelor.sfim;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.ixvelor.sfim.avchat.AVChatState;
import com.ixvelor.sfim.avchat.activity.AVChatActivity;

final class IncomingCallObserver implements Observer<AVChatData> {
    final NimApplication app;

    IncomingCallObserver(NimApplication application) {
        app = application;
    }

    @Override
    public final void onEvent(AVChatData data) {
        AVChatState.Holder.INSTANCE.inCall = true;
        // AppContext.context is set at the top of NimApplication.onCreate, before this observer is
        // registered, so it is non-null here.
        AVChatActivity.launch(AppContext.context, data);
    }
}
