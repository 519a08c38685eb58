/*
 * Rebinds one list row to an updated message without refreshing the whole adapter. It looks up the
 * view holder at the stored position and calls bind when that holder is a SystemMessageItem. A
 * negative position, such as -1, skips the lookup.
 */
package com.ixvelor.sfim.main.activity;

import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.ixvelor.sfim.common.ui.listview.ListViewUtils;
import com.ixvelor.sfim.main.item.SystemMessageItem;

final class SystemNotificationItemUpdateRunnable
    implements Runnable
{

    final SystemNotificationActivity activity;
    final int position;
    final SystemMessage message;

    SystemNotificationItemUpdateRunnable(SystemNotificationActivity activity, int position, SystemMessage message)
    {
        this.activity = activity;
        this.position = position;
        this.message = message;
    }

    public final void run()
    {
        // Update only the row at this position, if it is a system message row
        if (position >= 0)
        {
            // A null holder, or one of another type, fails the instanceof test below, so nothing
            // is bound.
            Object holder = ListViewUtils.getViewHolder(activity.listView, position);
            if (holder instanceof SystemMessageItem)
            {
                ((SystemMessageItem) holder).bind(message);
            }
        }
    }
}
