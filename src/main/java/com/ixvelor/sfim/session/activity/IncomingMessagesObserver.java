/*
 * Appends newly received messages that belong to the open conversation to the shared messageItems
 * list and refreshes the adapter once per batch. It then extends the time markers from
 * lastTimeItem and lets the activity update the status of the batch's last message.
 */
package com.ixvelor.sfim.session.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.common.ui.listview.ListViewUtils;
import com.ixvelor.sfim.session.message.MsgItem;

import java.util.ArrayList;
import java.util.List;

final class IncomingMessagesObserver implements Observer<List<IMMessage>> {
    final AbsBaseMessageActivity activity;

    // 监听收到消息
    IncomingMessagesObserver(AbsBaseMessageActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onEvent(List<IMMessage> messages) {
        if((messages != null) && !messages.isEmpty()) {
            // Checked before the batch is appended, so it tells whether the user was at the bottom
            // of the old list.
            boolean isLastMsgVisible = ListViewUtils.isLastMessageVisible(activity.messageListView); //是否显示在底部
            List<MsgItem> items = new ArrayList<>(messages.size());
            boolean needRefresh = false;
            for (IMMessage message : messages) {
                // A message with no session id ends handling of the whole batch.
                if (message.getSessionId() == null) {
                    return;
                }
                if ((message.getSessionId()).equals(activity.account)) {
                    MsgItem item = new MsgItem(message);
                    activity.messageItems.add(item);
                    items.add(item);
                    needRefresh = true;
                }
            }
            if (needRefresh) {
                activity.messageAdapter.notifyDataSetChanged();
            }
            // markTimeItems returns the newest time item, which is kept so the next batch
            // continues from it.
            activity.lastTimeItem = AbsBaseMessageActivity.markTimeItems(items, activity.lastTimeItem);
            IMMessage last = messages.get(messages.size() - 1);
            if ((last.getSessionId()).equals(activity.account)) {
                activity.updateMessageStatus(last, isLastMsgVisible);
            }
        }
    }
}
