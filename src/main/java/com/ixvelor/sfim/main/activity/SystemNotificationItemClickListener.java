package com.ixvelor.sfim.main.activity;

import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.ixvelor.sfim.common.ui.dialog.ActionMenu;

/**
 * Binds one message to a menu action. On click, deleteMessage receives the activity and the message
 * captured at construction.
 */
final class SystemNotificationItemClickListener
    implements ActionMenu.ActionListener
{

    final SystemNotificationActivity activity;
    final SystemMessage message;

    SystemNotificationItemClickListener(SystemNotificationActivity activity, SystemMessage message)
    {
        this.activity = activity;
        this.message = message;
    }

    public final void onClick()
    {
        SystemNotificationActivity.deleteMessage(activity, message);
    }
}
