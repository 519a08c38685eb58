/*
 * Action-menu entry for a message item that opens the activity's resend dialog with the item's
 * message, so resending waits for confirmation instead of happening directly.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.session.message.MsgItem;

final class ResendMessageAction implements ActionMenu.ActionListener {
    final AbsMessageActivity activity;
    final MsgItem item;

    ResendMessageAction(AbsMessageActivity activity, MsgItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick() {
        this.activity.showResendDialog(item.message);
    }
}
