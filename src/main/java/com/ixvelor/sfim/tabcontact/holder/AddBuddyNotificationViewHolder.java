/*
 * One row of the friend-request list. findViews looks up the views in the item layout, bind fills
 * them for each AddBuddyNotification, and the adapter then sets listener and the button click
 * handlers. The notification kept in the holder is the one the agree and reject handlers pass back
 * to the listener.
 */
package com.ixvelor.sfim.tabcontact.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.xcbean.AddBuddyNotification;

import java.util.Date;

public class AddBuddyNotificationViewHolder extends BaseAdapterItem {
    public Button agreeButton;
    public AddBuddyNotificationViewHolder.AddBuddyActionListener listener;
    AddBuddyNotification notification;
    private TextView fromAccountText;
    private TextView operatorResultText;
    public Button rejectButton;
    private TextView timeText;
    private TextView contentText;

    @Override
    protected final void bind(Object item) {
        // The cast means every list item must be an AddBuddyNotification.
        AddBuddyNotification addBuddyNotification = (AddBuddyNotification) item;
        this.notification = addBuddyNotification;
        this.contentText.setText(this.notification.content);
        // time is taken as epoch milliseconds and shown in Date.toString form, though findViews
        // has hidden this view and bind never shows it again.
        this.timeText.setText("" + new Date(this.notification.time));
        // Every bind resets the row to its pending state, with the result text hidden and both
        // buttons shown, so a reused row never keeps a previous row's state.
        this.operatorResultText.setVisibility(View.GONE);
        this.agreeButton.setVisibility(View.VISIBLE);
        this.rejectButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.addbuddy_notification_view_item;
    }

    @Override
    protected final void findViews() {
        this.fromAccountText = itemView.findViewById(R.id.from_account_text);
        this.contentText = itemView.findViewById(R.id.content_text);
        this.timeText = itemView.findViewById(R.id.notification_time);
        this.timeText.setVisibility(View.GONE);
        this.agreeButton = itemView.findViewById(R.id.agree);
        this.rejectButton = itemView.findViewById(R.id.reject);
        this.operatorResultText = itemView.findViewById(R.id.operator_result);
        itemView.setBackgroundResource(R.drawable.list_item_bg_selecter);
    }

    /**
     * Callback that the agree and reject buttons call with the row's current notification.
     */
    public interface AddBuddyActionListener {
        void onAgree(AddBuddyNotification notification);

        void onReject(AddBuddyNotification notification);
    }
}
