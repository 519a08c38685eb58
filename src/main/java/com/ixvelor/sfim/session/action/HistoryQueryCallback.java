package com.ixvelor.sfim.session.action;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.ixvelor.sfim.common.ui.listview.ListViewUtils;
import com.ixvelor.sfim.session.message.MsgItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// 历史消息查询完成后回调通知MessageController
final class HistoryQueryCallback implements RequestCallback {
    /**
     * Holds the loader whose flags (isLoadLatest, canLoadNewer, anchor, direction) decide how the
     * page is merged into controller.items.
     */
    final MessageController.HistoryLoader task;

    HistoryQueryCallback(MessageController.HistoryLoader historyloader) {
        task = historyloader;
    }

    @Override
    public final void onException(Throwable throwable) {
        onFailed(-1);
    }

    // A failed page ends the refresh with no items, so the list leaves its refreshing state.
    @Override
    public final void onFailed(int i) {
        task.controller.listView.onRefreshComplete(0, 20, true);
    }

    @Override
    public final void onSuccess(Object obj) {
        List<IMMessage> list = (List) obj;
        MessageController.HistoryLoader historyloader = task;
        // Raw page size, taken before the list is touched; it is what onRefreshComplete receives.
        int i = list.size();
        if (historyloader.isLoadLatest) {
            // Reversed only for a latest-load; every later insert keeps the order of this list.
            Collections.reverse(list);
        }
        // For each loaded message, the first existing item holding the same message is removed, so
        // the re-added copy below is not shown twice.
        if (historyloader.canLoadNewer && historyloader.controller.items.size() > 0) {
            for (IMMessage imMessage : list) {
                Iterator iterator = historyloader.controller.items.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    MsgItem item = (MsgItem) iterator.next();
                    if (!item.message.isTheSame(imMessage)) {
                        continue;
                    }
                    historyloader.controller.items.remove(item);
                    break;
                } while (true);
            }
        }
        // The anchor is appended before the page, so with QUERY_NEW it sits directly ahead of the
        // loaded messages.
        if (historyloader.canLoadNewer && historyloader.anchor != null) {
            historyloader.controller.items.add(new MsgItem(historyloader.anchor));
        }
        ArrayList arrayList = new ArrayList();
        for (IMMessage imMessage : list) {
            arrayList.add(new MsgItem(imMessage));
        }
        // QUERY_NEW appends at the end; any other direction inserts the whole page at the front in
        // list order.
        if (historyloader.direction == QueryDirectionEnum.QUERY_NEW) {
            historyloader.controller.items.addAll(arrayList);
        } else {
            historyloader.controller.items.addAll(0, arrayList);
        }
        MsgItem msgModel = MessageController.updateShowTime(historyloader.controller.items);
        historyloader.controller.notifyAdapterChanged();
        if (historyloader.canLoadNewer) {
            historyloader.controller.item = msgModel;
            ListViewUtils.scrollToBottom(historyloader.controller.listView);
        }
        historyloader.controller.listView.onRefreshComplete(i, 20, true);
        // Cleared after the first page, so later pages skip de-duplication, the anchor and the
        // scroll to bottom.
        historyloader.canLoadNewer = false;
    }
}
