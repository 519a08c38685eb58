/*
 * Takes the result of a friend-info fetch for the system notification screen. A non-empty list
 * goes to FriendCache.updateFriends and the screen is refreshed. Failures are ignored.
 */
package com.ixvelor.sfim.main.activity;

import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.contact.http.Callback;

import java.util.List;

final class SystemNotificationBuddyCallback
    implements Callback
{

    final SystemNotificationActivity activity;

    SystemNotificationBuddyCallback(SystemNotificationActivity activity)
    {
        this.activity = activity;
    }

    public final void onFailed(int code, String errorMsg)
    {
    }

    public final void onSuccess(Object obj)
    {
        // Null and empty results both skip the cache update and the refresh, so nothing redraws
        // when no friend data came back.
        if (obj != null && !((List) obj).isEmpty())
        {
            FriendCache.getInstance().updateFriends((List) obj);
            activity.refresh();
        }
    }
}
