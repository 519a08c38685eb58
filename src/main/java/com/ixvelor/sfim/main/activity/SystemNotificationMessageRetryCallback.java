/*
 * Request callback that behaves exactly like SystemNotificationMessageCallback, returning the
 * outcome for one captured system message to SystemNotificationActivity. The result object and
 * failure code are not passed on.
 */
package com.ixvelor.sfim.main.activity;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

/**
 * Same routing as SystemNotificationMessageCallback: success goes to onDealSucceeded with the flag
 * and message, and failure goes to onDealFailed.
 */
final class SystemNotificationMessageRetryCallback
    implements RequestCallback
{

    final SystemNotificationActivity activity;
    final boolean initialLoad;
    final SystemMessage message;

    SystemNotificationMessageRetryCallback(SystemNotificationActivity activity, boolean initialLoad, SystemMessage message)
    {
        this.activity = activity;
        this.initialLoad = initialLoad;
        this.message = message;
    }

    /**
     * Exceptions are swallowed, so neither handler runs for them.
     */
    public final void onException(Throwable throwable)
    {
    }

    public final void onFailed(int code)
    {
        // The failure code is dropped, and onDealFailed sees only the message.
        SystemNotificationActivity.onDealFailed(activity, message);
    }

    public final void onSuccess(Object obj)
    {
        // initialLoad is the value fixed at construction and is not read again from the activity.
        SystemNotificationActivity.onDealSucceeded(activity, initialLoad, message);
    }
}
