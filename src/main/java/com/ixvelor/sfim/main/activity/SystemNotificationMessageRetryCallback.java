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

    SystemNotificationMessageRetryCallback(SystemNotificationActivity systemnotificationactivity, boolean flag, SystemMessage systemmessage)
    {
        activity = systemnotificationactivity;
        initialLoad = flag;
        message = systemmessage;
    }

    /**
     * Neither handler runs on an exception.
     */
    public final void onException(Throwable throwable)
    {
    }

    public final void onFailed(int i)
    {
        SystemNotificationActivity.onDealFailed(activity, message);
    }

    public final void onSuccess(Object obj)
    {
        SystemNotificationActivity.onDealSucceeded(activity, initialLoad, message);
    }
}
