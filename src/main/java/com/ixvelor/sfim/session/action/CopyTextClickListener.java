/*
 * Action-menu handler that copies a message's text content to the clipboard when its menu entry is
 * clicked.
 */
package com.ixvelor.sfim.session.action;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.common.util.sys.ClipboardUtil;
import com.ixvelor.sfim.session.message.MsgItem;

// 复制文本框
final class CopyTextClickListener implements ActionMenu.ActionListener {
    final MessageController.MessageActionListener owner;
    final MsgItem item;

    CopyTextClickListener(MessageController.MessageActionListener listener, MsgItem msgItem) {
        owner = listener;
        item = msgItem;
    }

    @Override
    public final void onClick() {
        IMMessage imMessage = item.message;
        // The message is read from item when clicked, and the activity used for the clipboard
        // comes from the owner's controller params.
        ClipboardUtil.copy(owner.controller.params.activity, imMessage.getContent());
    }
}
