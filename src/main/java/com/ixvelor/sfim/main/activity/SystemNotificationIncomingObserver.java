/*
 * Handles each incoming system message. It is put at the head of the activity's shared messages
 * list unless already there, an unknown sender's info is fetched, and the screen is refreshed. The
 * list is changed directly here, so this observer and the activity share its state.
 */
package com.ixvelor.sfim.main.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.ixvelor.sfim.cache.FriendCache;

import java.util.ArrayList;
import java.util.List;

final class SystemNotificationIncomingObserver
    implements Observer<SystemMessage>
{

    final SystemNotificationActivity activity;

    SystemNotificationIncomingObserver(SystemNotificationActivity activity)
    {
        this.activity = activity;
    }

    public final void onEvent(SystemMessage message)
    {
        // contains relies on SystemMessage equality, so a repeated event adds no second row. New
        // messages go to index 0, so the list is newest first.
        if (!activity.messages.contains(message))
        {
            activity.messages.add(0, message);
        }
        // The friend lookup runs even for duplicate events. Only an unknown sender triggers a
        // one-account fetch through fetchUserInfo.
        if (!FriendCache.getInstance().containsFriend(message.getFromAccount()))
        {
            List<String> accounts = new ArrayList<>();
            accounts.add(message.getFromAccount());
            SystemNotificationActivity.fetchUserInfo(activity, accounts);
        }
        // refresh runs on every event, duplicates included.
        activity.refresh();
    }
}
