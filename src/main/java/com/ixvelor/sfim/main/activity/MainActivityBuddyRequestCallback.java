/*
 * Takes the result of the buddy request for MainActivity. A non-null success goes to
 * FriendCache.setFriends and its size is logged. Failures are ignored.
 */
package com.ixvelor.sfim.main.activity;

import android.util.Log;

import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.contact.http.Callback;

import java.util.List;

final class MainActivityBuddyRequestCallback
    implements Callback
{

    final MainActivity activity;

    MainActivityBuddyRequestCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * A failure is dropped without any feedback, and the code and message are not used.
     */
    public final void onFailed(int code, String errorMsg)
    {
    }

    public final void onSuccess(Object obj)
    {
        // A null result skips both the cache call and the log. An empty list still reaches
        // setFriends, unlike SystemNotificationBuddyCallback, which skips empty lists.
        if (obj != null)
        {
            FriendCache.getInstance().setFriends((List) obj);
            Log.i("MainActivity", (new StringBuilder("request buddies data completed, data size =")).append(((List) obj).size()).toString());
        }
    }
}
