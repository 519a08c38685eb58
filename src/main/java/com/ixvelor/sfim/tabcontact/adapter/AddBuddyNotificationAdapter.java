/*
 * List adapter for friend-request notifications: BaseListAdapter builds and binds each row, then
 * getView connects the row's agree and reject buttons to the listener given in the constructor.
 * With no listener, the rows show but their buttons do nothing.
 */
package com.ixvelor.sfim.tabcontact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvelor.sfim.common.adapter.AdapterDelegate;
import com.ixvelor.sfim.common.adapter.BaseListAdapter;
import com.ixvelor.sfim.tabcontact.holder.AddBuddyNotificationViewHolder;
import com.ixvelor.sfim.tabcontact.holder.AgreeClickListener;
import com.ixvelor.sfim.tabcontact.holder.RejectClickListener;

import java.util.List;

public final class AddBuddyNotificationAdapter extends BaseListAdapter {
    private AddBuddyNotificationViewHolder.AddBuddyActionListener listener;

    public AddBuddyNotificationAdapter(Context context, List<?> items, AdapterDelegate delegate, AddBuddyNotificationViewHolder.AddBuddyActionListener listener) {
        super(context, items, delegate);
        this.listener = listener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter creates or reuses the row, and its tag is cast to
        // AddBuddyNotificationViewHolder, so the delegate must produce that holder type.
        convertView = super.getView(position, convertView, parent);
        if (this.listener != null) {
            AddBuddyNotificationViewHolder holder = (AddBuddyNotificationViewHolder) convertView.getTag();
            AddBuddyNotificationViewHolder.AddBuddyActionListener actionListener = this.listener;
            if (actionListener != null) {
                holder.listener = actionListener;
                // The click handlers read holder.notification when clicked, so a reused row
                // reports whichever notification was bound to it last.
                holder.agreeButton.setOnClickListener(new AgreeClickListener(holder));
                holder.rejectButton.setOnClickListener(new RejectClickListener(holder));
            }
        }

        return convertView;
    }
}
