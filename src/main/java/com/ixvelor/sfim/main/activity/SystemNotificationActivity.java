/*
 * Lists team invitations and join requests page by page, lets the user accept, decline or delete
 * them, and keeps the list in step with new ones. The message list is shared with the adapter, so
 * every change goes through refresh() to redraw on the UI thread. Loading is driven by scrolling
 * and guarded by the loading and noMore flags. Callbacks and runnables in this package update
 * state through the static helpers, which receive this activity.
 */
package com.ixvelor.sfim.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.adapter.AdapterDelegate;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.adapter.BaseListAdapter;
import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.contact.http.ContactHttpClient;
import com.ixvelor.sfim.main.item.SystemMessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知：群邀请与入群申请，滚动到底加载更多，同意或拒绝
 */
public class SystemNotificationActivity extends TActionBarActivity implements AdapterDelegate,
        SystemMessageItem.SystemMessageActionListener, AbsListView.OnScrollListener {
    /**
     * Page size; a page shorter than this marks the end of the history.
     */
    private static final int LOAD_COUNT = 10;

    /**
     * Backing list handed to the adapter; changes show on screen after refresh().
     */
    final List<SystemMessage> messages = new ArrayList<>();
    /**
     * True until the first page has finished loading. While it is true, a query starts at offset 0
     * and its page replaces the list.
     */
    boolean firstLoad = true;
    ListView listView;
    BaseListAdapter adapter;
    /**
     * Set while a query is running so that scrolling cannot start a second one; cleared by
     * onPageLoaded.
     */
    private boolean loading;
    /**
     * Set once a page returns fewer than LOAD_COUNT messages, which stops further loads.
     */
    private boolean noMore;
    private final Observer<SystemMessage> incomingObserver = new SystemNotificationIncomingObserver(this);

    public static void start(Context context) {
        context.startActivity(new Intent(context, SystemNotificationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_notification_activity);
        setTitle(R.string.system_notification);
        listView = (ListView) findViewById(R.id.system_notification_list);
        listView.setEmptyView(findViewById(R.id.system_notification_empty));
        adapter = new BaseListAdapter(this, messages, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // Unregistered in onDestroy using the same observer.
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(incomingObserver, true);
        // Opening the screen marks all system messages as read.
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(incomingObserver, false);
        super.onDestroy();
    }

    private void loadMessages() {
        loading = true;
        // Later pages start at the current list size: with 10 messages shown, the next query asks
        // for 10 from offset 10.
        NIMClient.getService(SystemMessageService.class).querySystemMessages(firstLoad ? 0 : messages.size(), LOAD_COUNT)
                .setCallback(new SystemNotificationLoadCallback(this));
    }

    void refresh() {
        // Posted to the UI thread, so this can be called from any thread.
        runOnUiThread(new SystemNotificationRefreshRunnable(this));
    }

    private void refreshItem(SystemMessage message) {
        // The row position is looked up with equals(), like the duplicate check in addLoadedPage.
        runOnUiThread(new SystemNotificationItemUpdateRunnable(this, messages.indexOf(message), message));
    }

    // 查询不在好友缓存中的发送者资料
    static void fetchUserInfo(SystemNotificationActivity activity, List<String> accounts) {
        ContactHttpClient.getInstance().getUserInfo(accounts, new SystemNotificationBuddyCallback(activity));
    }

    // 删除一条通知
    static void deleteMessage(SystemNotificationActivity activity, SystemMessage message) {
        // The message is removed from the service store and from the list, then the list is
        // redrawn; the service call's outcome is not checked.
        NIMClient.getService(SystemMessageService.class).deleteSystemMessage(message.getMessageId());
        activity.messages.remove(message);
        activity.refresh();
    }

    // 一页加载完成
    static void onPageLoaded(SystemNotificationActivity activity) {
        // Clears both flags, so the next scroll to the bottom can load the following page from the
        // end of the list.
        activity.loading = false;
        activity.firstLoad = false;
    }

    // 加入加载到的一页：首次加载时替换列表
    static void addLoadedPage(SystemNotificationActivity activity, List<SystemMessage> list, boolean firstLoad, boolean initialLoad) {
        if (firstLoad) {
            // The first page replaces whatever the list already holds.
            activity.messages.clear();
        }
        for (SystemMessage message : list) {
            // Messages already present, compared with equals(), are skipped, so overlapping pages
            // do not produce duplicates.
            if (!activity.messages.contains(message)) {
                activity.messages.add(message);
            }
        }
        // For example, a page of 7 sets noMore, while a page of 10 leaves more to load.
        activity.noMore = list.size() < LOAD_COUNT;
        activity.refresh();
    }

    // 同意/拒绝失败
    static void onDealFailed(SystemNotificationActivity activity, SystemMessage message) {
        Toast.makeText(activity, R.string.system_notification_deal_failed, Toast.LENGTH_SHORT).show();
        activity.refreshItem(message);
    }

    // 同意/拒绝成功：记下处理结果
    static void onDealSucceeded(SystemNotificationActivity activity, boolean agree, SystemMessage message) {
        SystemMessageStatus status = agree ? SystemMessageStatus.passed : SystemMessageStatus.declined;
        // The new status is stored both with the service and on the in-memory message, so the row
        // redraws as handled without a reload.
        NIMClient.getService(SystemMessageService.class).setSystemMessageStatus(message.getMessageId(), status);
        message.setStatus(status);
        activity.refreshItem(message);
    }

    private void deal(SystemMessage message, boolean agree) {
        TeamService service = NIMClient.getService(TeamService.class);
        String teamId = message.getTargetId();
        String account = message.getFromAccount();
        // Invitations are answered through the invite calls and every other type through the apply
        // calls; rejections pass an empty reason.
        if (message.getType() == SystemMessageType.TeamInvite) {
            (agree ? service.acceptInvite(teamId, account) : service.declineInvite(teamId, account, ""))
                    .setCallback(new SystemNotificationMessageCallback(this, agree, message));
        } else {
            (agree ? service.passApply(teamId, account) : service.rejectApply(teamId, account, ""))
                    .setCallback(new SystemNotificationMessageRetryCallback(this, agree, message));
        }
    }

    @Override
    public void onAgree(SystemMessage message) {
        deal(message, true);
    }

    @Override
    public void onReject(SystemMessage message) {
        deal(message, false);
    }

    @Override
    public void onAction(SystemMessage message) {
        // The menu offers a single delete entry, and touching outside closes it.
        ActionMenu menu = new ActionMenu(this);
        menu.setCanceledOnTouchOutside(true);
        menu.addItem(getString(R.string.system_notification_delete), new SystemNotificationItemClickListener(this, message));
        menu.show();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public Class<? extends BaseAdapterItem> getItemViewHolderClass(int position) {
        return SystemMessageItem.class;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads when the last visible row reaches the end: with the first visible row at 5, 5
        // visible rows and 10 in total, 10 >= 10 triggers a load. The totalItemCount > 0 check
        // keeps an empty list from triggering loads.
        if (!loading && !noMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMessages();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
