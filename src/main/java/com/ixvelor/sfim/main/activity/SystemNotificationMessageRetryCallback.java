package com.ixvelor.sfim.main.activity;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

/**
 * Same routing as SystemNotificationMessageCallback: success goes to access$6400 with the flag and
 * message, and failure goes to access$4300.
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
        SystemNotificationActivity.access$4300(activity, message);
    }

    public final void onSuccess(Object obj)
    {
        SystemNotificationActivity.access$6400(activity, initialLoad, message);
    }
}
