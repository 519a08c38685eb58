package com.ixvelor.sfim.main.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

/**
 * Only statuses that rule out automatic re-login reach onKickedOut. All other status changes are
 * ignored.
 */
final class MainActivityStatusObserver
    implements Observer<StatusCode>
{

    final MainActivity activity;

    MainActivityStatusObserver(MainActivity activity)
    {
        this.activity = activity;
    }

    public final void onEvent(StatusCode status)
    {
        if (status.wontAutoLogin())
        {
            MainActivity.onKickedOut(activity, status);
        }
    }
}
