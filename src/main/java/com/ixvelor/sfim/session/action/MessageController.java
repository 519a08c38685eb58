/*
 * Drives the message list of one chat session: it builds the adapter and list view, loads pages of
 * 20 messages through the SDK, and keeps rows in step with send-status and attachment-progress
 * events. The observers, the history loader and the row listener all reach back into the shared
 * items list. They call indexOfUuid to find a row by message UUID, then refreshItem to redraw it
 * on the UI thread. The constructor must keep its order of steps, because the history loader
 * queries at once and the observers are registered last.
 */
package com.ixvelor.sfim.session.action;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.adapter.AdapterDelegate;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.common.ui.dialog.DialogFactory;
import com.ixvelor.sfim.common.ui.listview.AutoRefreshListView;
import com.ixvelor.sfim.common.ui.listview.MessageListView;
import com.ixvelor.sfim.session.activity.VoiceTransPanel;
import com.ixvelor.sfim.session.adapter.MessageAdapter;
import com.ixvelor.sfim.session.item.BaseMessageItem;
import com.ixvelor.sfim.session.message.MsgItem;
import com.ixvelor.sfim.session.message.SessionParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务逻辑处理
 */
public final class MessageController implements AdapterDelegate {
    MsgItem lastShowTimeItem;
    /**
     * Built once in the constructor and shared by the adapter, observers and history loader, so
     * rows are changed in place rather than the list being swapped.
     */
    List<MsgItem> items;
    MessageAdapter adapter;
    MessageListView listView;
    VoiceTransPanel voiceTransPanel;
    private View rootView;
    boolean isReadOnly;
    SessionParams params;
    private boolean isHistory;
    private IMMessage anchorMessage;
    private MessageTipHelper tipHelper;
    public Handler handler;

    public MessageController(SessionParams params, View rootView, IMMessage anchor) {
        this.params = params;
        this.rootView = rootView;
        // 判段聊天界面是否只读
        isReadOnly = true;
        // With isReadOnly true and isHistory false, the list below gets mode BOTH, no tip helper
        // is made, and the history loader starts with a local query instead of a history pull.
        isHistory = false;
        anchorMessage = anchor;
        items = new ArrayList<>();

        adapter = new MessageAdapter(
                this.params.activity, items, this);
        adapter.listener = new MessageActionListener();

        listView = (MessageListView) rootView.findViewById(R.id.messageListView);
        // Asks parent views not to intercept touch events, so an enclosing scroller does not take
        // over the list's scrolling.
        listView.requestDisallowInterceptTouchEvent(true);
        if (isReadOnly && !isHistory) {
            listView.mode = AutoRefreshListView.Mode.BOTH;
        } else {
            listView.mode = AutoRefreshListView.Mode.START;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // The over-scroll setting exists only from Gingerbread on, hence the version check.
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        listView.attachAdapter(adapter);
        listView.eventListener = new MessageListListener(this);
        // The history loader queries inside its own constructor, so items, params and listView
        // must already be set when it is created here.
        listView.refreshListener = new HistoryLoader(anchor, isHistory);

        handler = new Handler();
        if (!isReadOnly) {
            // The tip helper takes the handler, so the handler has to be created first.
            tipHelper = new MessageTipHelper(this.params.activity, rootView, listView, handler);
        }
        // Field initializers have already built both observers by this point, so non-null
        // instances are registered; unregistering needs observeMessages(false), which passes these
        // same objects.
        observeMessages(true);
    }

    /**
     * 设置各项是否显示时间，返回最后一个显示时间的项
     */
    static MsgItem updateShowTime(List<MsgItem> items) {
        // Walks the rows in order, comparing each one with the last row that showed a time, not
        // with its neighbour. For example, times of 0, 4 and 6 minutes give shown, hidden, shown,
        // since 6 minus 0 is at least 5. Notifications never show a time and never become the
        // reference. An empty list, or one holding only notifications, returns null.
        MsgItem lastShown = null;
        for (MsgItem item : items) {
            IMMessage message = item.message;
            boolean show;
            if (item.isNotification()) {
                item.showTime = false;
                show = false;
            } else if (lastShown != null) {
                long time = lastShown.message.getTime();
                // 与上一个显示时间的消息间隔不足5分钟则不显示
                if (message.getTime() - time < 300000L) {
                    item.showTime = false;
                    show = false;
                } else {
                    item.showTime = true;
                    show = true;
                }
            } else {
                item.showTime = true;
                show = true;
            }
            if (show) {
                lastShown = item;
            }
        }
        return lastShown;
    }

    @Override
    public final int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public final Class<? extends BaseAdapterItem> getViewHolderClass(int position) {
        // Maps the row's numeric view type from MsgItem.getViewType to its holder class.
        return MessageAdapter.getHolderClass(items.get(position).getViewType());
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    /**
     *处理消息发送状态
     */
    Observer<IMMessage> msgStatusObserver = new MsgStatusObserver(this);

    /**
     * 处理带附件的消息发送状态
     */
    Observer<AttachmentProgress> attachProgressObserver = new AttachProgressObserver(this);

    /**
     *注册/注销，消息的发送状态
     */
    public void observeMessages(boolean register) {
        // The same flag registers or unregisters both observers together.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeMsgStatus(msgStatusObserver, register);
        service.observeAttachmentProgress(attachProgressObserver, register);
    }

    int indexOfUuid(String uuid) {
        // Linear scan that returns the first row whose message UUID matches, or -1.
        // TextUtils.equals treats two nulls as equal.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).message.getUuid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    final void refreshItem(int position) {
        // runOnUiThread runs the task at once when already on the UI thread and queues it there
        // otherwise, so callers on any thread can use this.
        params.activity.runOnUiThread(new RefreshItemTask(this,position));
    }

    public final void notifyAdapterChanged() {
        // Redraws every row on the UI thread, in contrast to refreshItem, which redraws a single
        // row.
        params.activity.runOnUiThread(new NotifyDataTask(this));
    }

    /**
     * 处理消息事件
     */
    final class MessageActionListener implements BaseMessageItem.MessageItemListener {
        final MessageController controller = MessageController.this;

        @Override
        //弹出重新下载确认对话框
        public final void onResendClick(final IMMessage message) {
            // DownloadConfirmListener gets this listener and the message, and handles the confirm
            // action of the dialog.
            DialogFactory.createConfirmDialog(params.activity,
                    null, params.activity.getString(R.string.repeat_download_message), true, new DownloadConfirmListener(this,message)).show();
        }

        @Override
        public final void onMessageClick(IMMessage message) {
            // A plain click resends at once, with no dialog.
            resendMessage(message);
        }

        @Override
        public final void onReadReceiptClick(IMMessage message) {

        }

        @Override
        public final boolean onMessageLongClick(MsgItem item) {
            // The menu is built from independent checks, so one message can get several entries:
            // resend if sending failed, copy for text, delete unless read-only, and speech-to-text
            // for audio.
            IMMessage message = item.message;
            ActionMenu menu = new ActionMenu(params.activity);
            menu.setCancelable(true);
            menu.setCanceledOnTouchOutside(true);

            MsgTypeEnum type = message.getMsgType();
            //重新发送
            if (message.getStatus() == MsgStatusEnum.fail) {
                menu.addItem(params.activity.getString(R.string.repeat_send_has_blank), new RepeatSendClickListener(this,item));
            }
            //拷贝文本
            if (type == MsgTypeEnum.text) {
                menu.addItem(params.activity.getString(R.string.copy_has_blank), new CopyTextClickListener(this,item));
            }
            //删除消息
            if (!isReadOnly) {
                menu.addItem(params.activity.getString(R.string.delete_has_blank), new DeleteMessageClickListener(this, item));
            }
            //对语音消息的处理
            if (type == MsgTypeEnum.audio) {
                // Incoming and outgoing audio both need a transferred attachment; a message with
                // any other direction passes both tests.
                if ((item.message.getDirect() != MsgDirectionEnum.In || item.message.getAttachStatus() == AttachStatusEnum.transferred) &&
                        (item.message.getDirect() != MsgDirectionEnum.Out || item.message.getAttachStatus() == AttachStatusEnum.transferred)) {
                    menu.addItem(params.activity.getString(R.string.voice_to_text), new VoiceToTextClickListener(this, item));
                }
            }
            menu.show();
            // Returning true marks the long click as handled.
            return true;
        }

        final void resendMessage(IMMessage message) {
            // reset状态, 方便重发的时候，更新ui
            int index = indexOfUuid(message.getUuid());
            if (index >= 0 && index < items.size()) {
                MsgItem item = items.get(index);
                item.message.setStatus(MsgStatusEnum.sending);
                refreshItem(index);
            }
            // 重新发送消息到服务器
            NIMClient.getService(MsgService.class).sendMessage(message, true);
        }
    }

    /**
     * 加载历史
     */
    final class HistoryLoader implements AutoRefreshListView.OnRefreshListener {
        final MessageController controller = MessageController.this;
        IMMessage anchor;
        /**
         * True makes top refreshes use pullMessageHistory and turns bottom refreshes into no-ops;
         * false uses local queries in both directions.
         */
        boolean isLoadLatest;
        /**
         * Direction of the latest query. It is set before getQueryAnchor runs, which picks the
         * first or last row from it.
         */
        QueryDirectionEnum direction = null;
        boolean canLoadNewer = true;
        /**
         * One callback object receives the results of every query this loader makes.
         */
        private RequestCallback<List<IMMessage>> callback = new HistoryQueryCallback(this);

        public HistoryLoader(IMMessage anchor, boolean isLoadLatest) {
            this.anchor = anchor;
            this.isLoadLatest = isLoadLatest;
            if (isLoadLatest) {
                loadHistory();
            } else {
                // With no anchor, the first page goes back in time; with an anchor, it reads
                // forward from that message.
                queryMessages(anchor == null ? QueryDirectionEnum.QUERY_OLD : QueryDirectionEnum.QUERY_NEW);
            }
        }

        // 顶部加载事件
        @Override
        public final void onRefreshTop() {
            if (isLoadLatest) {
                loadHistory();
            } else {
                queryMessages(QueryDirectionEnum.QUERY_OLD);
            }
        }

        @Override
        public final void onRefreshBottom() {
            if (!isLoadLatest) {
                queryMessages(QueryDirectionEnum.QUERY_NEW);
            }
        }

        // 历史消息加载
        private void loadHistory() {
            // Always pages backward, 20 at a time, from the first loaded row, or from the anchor
            // when the list is empty.
            direction = QueryDirectionEnum.QUERY_OLD;
            NIMClient.getService(MsgService.class)
                    .pullMessageHistory(getQueryAnchor(), 20, true)
                    .setCallback(callback);
        }

        private void queryMessages(QueryDirectionEnum queryDirection) {
            direction = queryDirection;
            listView.state = AutoRefreshListView.State.REFRESHING;
            // END marks the bottom edge as refreshing for newer messages, and START marks the top
            // edge for older ones.
            listView.refreshingMode = (queryDirection == QueryDirectionEnum.QUERY_NEW) ? AutoRefreshListView.Mode.END : AutoRefreshListView.Mode.START;
            NIMClient.getService(MsgService.class)
                    .queryMessageListEx(getQueryAnchor(), queryDirection, 20, true)
                    .setCallback(callback);
        }

        private IMMessage getQueryAnchor() {
            IMMessage anchor;
            if (items.size() == 0) {
                // With an empty list and no anchor, an empty message for this session with time 0
                // serves as the anchor.
                anchor = (this.anchor == null ? MessageBuilder.createEmptyMessage(params.sessionId, params.sessionType, 0) : this.anchor);
            } else {
                // Newer pages continue from the last row and older ones from the first: with 20
                // rows, QUERY_NEW anchors on index 19 and QUERY_OLD on index 0.
                int index = (direction == QueryDirectionEnum.QUERY_NEW ? items.size() - 1 : 0);
                anchor = items.get(index).message;
            }
            return anchor;
        }
    }
}
