/*
 * Receives a loaded page of messages from the NIM SDK and hands it to the activity's
 * onMessagesLoaded, always flagged as a refresh. Failures and exceptions are ignored.
 */
package com.ixvelor.sfim.session.activity;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

final class MessageListCallback implements RequestCallback {
    final AbsBaseMessageActivity activity;
    final boolean refresh;

    MessageListCallback(AbsBaseMessageActivity activity) {
        this.activity = activity;
        this.refresh = true;
    }

    @Override
    public final void onSuccess(Object result) {
        List<IMMessage> messages = (List<IMMessage>) result;
        // firstLoad is read before it is cleared, so only the first successful response counts as
        // the first load. It is cleared even when the result list is null.
        boolean firstLoad = activity.firstLoad;

        activity.firstLoad = false;

        if (messages != null) {
            this.activity.onMessagesLoaded(messages, firstLoad, refresh);
        }
    }

    @Override
    public final void onFailed(int code) {
    }

    @Override
    public final void onException(Throwable exception) {
    }
}
