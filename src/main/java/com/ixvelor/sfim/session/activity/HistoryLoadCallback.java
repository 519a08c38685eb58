/*
 * Handles one page of message history loaded for the history screen. A successful page is filtered
 * against loadedUuids and prepended to the shared messageItems list. Time items are then marked on
 * the new rows and an adapter refresh is posted to the UI thread, and the page's last message
 * becomes the anchor for the next request. Failures and exceptions both end the pull-to-refresh as
 * an empty page.
 */
package com.ixvelor.sfim.session.activity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.common.ui.listview.ListViewUtils;
import com.ixvelor.sfim.session.message.MsgItem;

import java.util.ArrayList;
import java.util.List;

final class HistoryLoadCallback implements RequestCallback {
    final MessageHistoryActivity activity;

    HistoryLoadCallback(MessageHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onException(Throwable exception) {
        onFailed(-1);
    }

    // A failed page dismisses the progress and ends the refresh with no items, as an empty page.
    @Override
    public final void onFailed(int code) {
        activity.dismissProgress();
        activity.messageListView.onRefreshComplete(0, 20, true);
    }

    @Override
    public final void onSuccess(Object result) {
        List<IMMessage> messages = (List<IMMessage>) result;
        // Read before anything changes: the list jumps to the bottom only if the activity's
        // hasMore flag was set when this page arrived.
        boolean scrollToBottom = activity.hasMore;
        activity.dismissProgress();
        if (null != messages) {
            int loadCount = messages.size();
            boolean hasMore = true;
            if (null != messages && messages.size() > 0) {
                List<MsgItem> newItems = new ArrayList<>();
                for (final IMMessage message : messages) {
                    // 已加载的消息不再重复添加
                    if (activity.loadedUuids.contains(message.getUuid())){
                        continue;
                    }
                    if (message.getAttachment() != null) {
                        if (message.getMsgType() == MsgTypeEnum.image || message.getMsgType() == MsgTypeEnum.audio
                                || message.getMsgType() == MsgTypeEnum.video || message.getMsgType() == MsgTypeEnum.file) {
                            // Image, audio, video and file attachments are downloaded as each
                            // message is added; other types and messages without attachments are
                            // not.
                            NIMClient.getService(MsgService.class).downloadAttachment(message, true);
                        }
                    }
                    MsgItem item = new MsgItem(message);
                    // Each message is inserted at the head, so the order flips: a page [A, B, C]
                    // leaves C, B, A at the top of the list.
                    activity.messageItems.add(0, item);
                    activity.loadedUuids.add(message.getUuid());
                    newItems.add(0, item);
                }
                if (!newItems.isEmpty()) {
                    activity.runOnUiThread(new AdapterRefreshTask(activity));
                }
                // The count handed to the refresh control is the number of messages actually
                // added, not the size of the page.
                loadCount = newItems.size();
                if (!newItems.isEmpty()) {
                    MessageHistoryActivity.markTimeItems(newItems, null);
                    activity.anchorMessage = messages.get(messages.size() - 1);
                } else {
                    // A non-empty page made only of already loaded messages counts as the end of
                    // history, so hasMore turns false.
                    hasMore = false;
                }
            }
            if (scrollToBottom) {
                ListViewUtils.scrollToBottom(activity.messageListView);//滚动到底部
            }
            activity.messageListView.onRefreshComplete(loadCount, 20, hasMore);
        }
    }
}
