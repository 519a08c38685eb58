/*
 * Request callback for an action on one system message. It carries the flag and message captured
 * at construction back to SystemNotificationActivity. Only success and failure are forwarded.
 */
package com.ixvelor.sfim.main.activity;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

/**
 * Carries the message and load flag to the activity: success goes to onDealSucceeded, and failure
 * goes to onDealFailed.
 */
final class SystemNotificationMessageCallback
    implements RequestCallback
{

    final SystemNotificationActivity activity;
    final boolean initialLoad;
    final SystemMessage message;

    SystemNotificationMessageCallback(SystemNotificationActivity activity, boolean initialLoad, SystemMessage message)
    {
        this.activity = activity;
        // initialLoad is passed to onDealSucceeded only, because onDealFailed takes just the
        // message.
        this.initialLoad = initialLoad;
        this.message = message;
    }

    /**
     * An exception calls neither onDealSucceeded nor onDealFailed, so the activity gets no signal
     * in that case.
     */
    public final void onException(Throwable throwable)
    {
    }

    public final void onFailed(int code)
    {
        SystemNotificationActivity.onDealFailed(activity, message);
    }

    public final void onSuccess(Object obj)
    {
        // The success payload obj is ignored. Only the captured flag and message are used.
        SystemNotificationActivity.onDealSucceeded(activity, initialLoad, message);
    }
}
