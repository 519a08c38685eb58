/*
 * Runnable that calls notifyDataSetChanged on the activity's adapter, so the list redraws from the
 * current data.
 */
package com.ixvelor.sfim.main.activity;

final class SystemNotificationRefreshRunnable
    implements Runnable
{

    final SystemNotificationActivity activity;

    SystemNotificationRefreshRunnable(SystemNotificationActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.adapter.notifyDataSetChanged();
    }
}
