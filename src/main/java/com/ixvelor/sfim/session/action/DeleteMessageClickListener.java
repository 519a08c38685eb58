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

    DeleteMessageClickListener(MessageController.MessageActionListener listener, MsgItem msgItem) {
        owner = listener;
        item = msgItem;
    }

    @Override
    public final void onClick() {
        // Items without a message are ignored.
        if (item.message != null) {
            IMMessage imMessage = item.message;
            // Located by uuid rather than by item reference; not found means no change and no
            // refresh.
            int index = owner.controller.indexOfUuid(imMessage.getUuid());
            if (index >= 0) {
                // Removed from the list first, so index now points at the item that followed, or
                // equals size when the last item was deleted.
                owner.controller.items.remove(index);
                NIMClient.getService(MsgService.class).deleteChattingHistory(item.message);
                // The time label passes to a neighbour only when the deleted item showed one.
                // Example: items A, B, C, delete C at index = 2; size is then 2, so B is picked.
                if (item.showTime) {
                    if (owner.controller.items.size() > 0) {
                        MsgItem neighbor = null;
                        if (index == owner.controller.items.size()) {
                            neighbor = owner.controller.items.get(index - 1);
                        } else {
                            neighbor = owner.controller.items.get(index);
                        }
                        // A notification neighbour gets no time label; if the deleted item was
                        // controller.lastShowTimeItem, scan back for the last item with showTime,
                        // leaving null if none has it.
                        if (neighbor.isNotification()) {
                            neighbor.showTime = false;
                            if (owner.controller.lastShowTimeItem != null && owner.controller.lastShowTimeItem.message != null && owner.controller.lastShowTimeItem.message.isTheSame(item.message)) {
                                owner.controller.lastShowTimeItem = null;
                                index = owner.controller.items.size() - 1;
                                do {
                                    if (index < 0) {
                                        break;
                                    }
                                    neighbor = owner.controller.items.get(index);
                                    if (!neighbor.showTime) {
                                        index--;
                                    } else {
                                        owner.controller.lastShowTimeItem = neighbor;
                                        break;
                                    }
                                } while (true);
                            }
                        } else {
                            // Any other neighbour takes over the time label, and becomes
                            // controller.lastShowTimeItem when none was set or the deleted item held
                            // it.
                            neighbor.showTime = true;
                            if (owner.controller.lastShowTimeItem == null || (owner.controller.lastShowTimeItem.message != null && owner.controller.lastShowTimeItem.message.isTheSame(item.message))) {
                                owner.controller.lastShowTimeItem = neighbor;
                            }
                        }
                    } else {
                        // List now empty, so no item is tracked.
                        owner.controller.lastShowTimeItem = null;
                    }
                }
                owner.controller.notifyAdapterChanged();
            }
        }
    }
}
