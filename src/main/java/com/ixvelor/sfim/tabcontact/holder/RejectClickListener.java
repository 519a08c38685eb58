/*
 * Forwards a click on a row's reject button to the holder's listener, passing the notification
 * bound to that row at click time.
 */
package com.ixvelor.sfim.tabcontact.holder;

import android.view.View;

public final class RejectClickListener implements View.OnClickListener {
    final AddBuddyNotificationViewHolder holder;

    public RejectClickListener(AddBuddyNotificationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.listener.onReject(this.holder.notification);
    }
}
