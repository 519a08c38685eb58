/*
 * Finishes a history page query by merging the returned messages into the controller's items list,
 * then recomputing time labels, refreshing the adapter and ending the list's pull-to-refresh. The
 * loader's flags steer the merge: isLoadLatest reverses the page, canLoadNewer removes duplicates,
 * adds the anchor row and scrolls to the bottom, and direction decides whether the page goes
 * before or after existing rows. canLoadNewer is cleared after each success, so it affects one
 * page only. Failures and exceptions just end the refresh with zero items.
 */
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
    final MessageController.HistoryLoader loader;

    HistoryQueryCallback(MessageController.HistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onException(Throwable throwable) {
        onFailed(-1);
    }

    // A failed page ends the refresh with no items, so the list leaves its refreshing state.
    @Override
    public final void onFailed(int code) {
        loader.controller.listView.onRefreshComplete(0, 20, true);
    }

    @Override
    public final void onSuccess(Object result) {
        List<IMMessage> list = (List) result;
        int count = list.size();
        if (loader.isLoadLatest) {
            // The reverse happens before any merging, so both the duplicate scan and the inserted
            // rows use the reversed order.
            Collections.reverse(list);
        }
        // Each returned message removes at most one existing row, the first whose message
        // isTheSame as it, so a message already shown is not listed twice.
        if (loader.canLoadNewer && loader.controller.items.size() > 0) {
            for (IMMessage imMessage : list) {
                Iterator iterator = loader.controller.items.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    MsgItem item = (MsgItem) iterator.next();
                    if (!item.message.isTheSame(imMessage)) {
                        continue;
                    }
                    loader.controller.items.remove(item);
                    break;
                } while (true);
            }
        }
        // The anchor message gets its own row at the end, before the new page is added.
        if (loader.canLoadNewer && loader.anchor != null) {
            loader.controller.items.add(new MsgItem(loader.anchor));
        }
        ArrayList newItems = new ArrayList();
        for (IMMessage imMessage : list) {
            newItems.add(new MsgItem(imMessage));
        }
        // QUERY_NEW appends the page; any other direction inserts it at index 0 in page order.
        // Example: items [C, D] and page [A, B] loaded backwards give [A, B, C, D].
        if (loader.direction == QueryDirectionEnum.QUERY_NEW) {
            loader.controller.items.addAll(newItems);
        } else {
            loader.controller.items.addAll(0, newItems);
        }
        // updateShowTime runs over the whole merged list; its returned item becomes
        // lastShowTimeItem only on a canLoadNewer load.
        MsgItem lastShown = MessageController.updateShowTime(loader.controller.items);
        loader.controller.notifyAdapterChanged();
        if (loader.canLoadNewer) {
            loader.controller.lastShowTimeItem = lastShown;
            ListViewUtils.scrollToBottom(loader.controller.listView);
        }
        // count is the page size as returned, taken before the reverse and the duplicate removal;
        // 20 is passed alongside it here and on failure.
        loader.controller.listView.onRefreshComplete(count, 20, true);
        loader.canLoadNewer = false;
    }
}
