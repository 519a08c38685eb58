package com.ixvelor.sfim.main.activity;

import com.netease.nimlib.sdk.RequestCallback;

import java.util.List;

final class SystemNotificationLoadCallback
    implements RequestCallback
{

    final SystemNotificationActivity activity;
    /**
     * Always true here, whatever path created this callback.
     */
    final boolean initialLoad;

    SystemNotificationLoadCallback(SystemNotificationActivity activity)
    {
        this.activity = activity;
        initialLoad = true;
    }

    /**
     * Exceptions and failures do nothing, so onPageLoaded runs only on success.
     */
    public final void onException(Throwable throwable)
    {
    }

    public final void onFailed(int code)
    {
    }

    public final void onSuccess(Object obj)
    {
        // firstLoad is read before onPageLoaded runs, so the value passed on is the one held when
        // the result arrived.
        boolean firstLoad = activity.firstLoad;
        SystemNotificationActivity.onPageLoaded(activity);
        // onPageLoaded has already run, even when the result is null.
        if (obj != null)
        {
            SystemNotificationActivity.addLoadedPage(activity, (List) obj, firstLoad, initialLoad);
        }
    }
}
