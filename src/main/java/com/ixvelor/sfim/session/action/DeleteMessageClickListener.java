package com.ixvelor.sfim.session.action;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.session.message.MsgItem;

// 删除消息
final class DeleteMessageClickListener implements ActionMenu.ActionListener {
    final MessageController.MessageActionListener owner;
    final MsgItem item;

    DeleteMessageClickListener(MessageController.MessageActionListener messageactionlistener, MsgItem msgModel) {
        owner = messageactionlistener;
        item = msgModel;
    }

    @Override
    public final void onClick() {
        MessageController.MessageActionListener messageactionlistener = owner;
        MsgItem msgModel = item;
        // Items without a message are ignored.
        if (msgModel.message != null) {
            IMMessage imMessage = msgModel.message;
            // Located by uuid rather than by item reference; not found means no change and no
            // refresh.
            int i = messageactionlistener.controller.indexOfUuid(imMessage.getUuid());
            if (i >= 0) {
                // Removed from the list first, so i now points at the item that followed, or
                // equals size when the last item was deleted.
                messageactionlistener.controller.items.remove(i);
                NIMClient.getService(MsgService.class).deleteChattingHistory(msgModel.message);
                // The time label passes to a neighbour only when the deleted item showed one.
                // Example: items A, B, C, delete C at i = 2; size is then 2, so B is picked.
                if (msgModel.showTime) {
                    if (messageactionlistener.controller.items.size() > 0) {
                        MsgItem msgModel1 = null;
                        if (i == messageactionlistener.controller.items.size()) {
                            MsgItem msgModel2 = messageactionlistener.controller.items.get(i - 1);
                            msgModel1 = msgModel2;
                        } else {
                            MsgItem msgModel3 = messageactionlistener.controller.items.get(i);
                            msgModel1 = msgModel3;
                        }
                        // A notification neighbour gets no time label; if the deleted item was
                        // controller.item, scan back for the last item with showTime, leaving null
                        // if none has it.
                        if (msgModel1.isNotification()) {
                            msgModel1.showTime = false;
                            if (messageactionlistener.controller.item != null && messageactionlistener.controller.item.message != null && messageactionlistener.controller.item.message.isTheSame(msgModel.message)) {
                                messageactionlistener.controller.item = null;
                                i = messageactionlistener.controller.items.size() - 1;
                                do {
                                    if (i < 0) {
                                        break;
                                    }
                                    msgModel1 = messageactionlistener.controller.items.get(i);
                                    if (!msgModel1.showTime) {
                                        i--;
                                    } else {
                                        messageactionlistener.controller.item = msgModel1;
                                        break;
                                    }
                                } while (true);
                            }
                        } else {
                            // Any other neighbour takes over the time label, and becomes
                            // controller.item when none was set or the deleted item held it.
                            msgModel1.showTime = true;
                            if (messageactionlistener.controller.item == null || (messageactionlistener.controller.item.message != null && messageactionlistener.controller.item.message.isTheSame(msgModel.message))) {
                                messageactionlistener.controller.item = msgModel1;
                            }
                        }
                    } else {
                        // List now empty, so no item is tracked.
                        messageactionlistener.controller.item = null;
                    }
                }
                messageactionlistener.controller.notifyAdapterChanged();
            }
        }
    }
}
