/*
 * Action-menu entry that copies a message's text content to the clipboard, using the owning
 * message activity as the context for ClipboardUtil.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.common.util.sys.ClipboardUtil;
import com.ixvelor.sfim.session.message.MsgItem;

final class CopyTextAction implements ActionMenu.ActionListener {
    final AbsMessageActivity activity;
    final MsgItem item;

    CopyTextAction(AbsMessageActivity activity, MsgItem item){
        this.activity = activity; this.item = item;
    }

    @Override
    public final void onClick() {
        ClipboardUtil.copy(this.activity, item.message.getContent());
    }
}
