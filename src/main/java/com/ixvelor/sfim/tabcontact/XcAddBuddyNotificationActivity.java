/*
 * Screen listing pending friend applications and letting the user accept or reject each one. Every
 * onResume clears the shared notifications list and posts a fetch whose FriendApplyNotifyCallback
 * refills it and redraws adapter. Accept and reject both go through respond, which posts a confirm
 * request handled by AddBuddyResponseHandler and then calls UserService.fetchFriendApplies. When
 * UserService.useAes is set, each request goes to the endpoint with an AES suffix and carries a
 * body encrypted by CryptoUtil.
 */
package com.ixvelor.sfim.tabcontact;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.adapter.AdapterDelegate;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.common.ui.listview.AutoRefreshListView;
import com.ixvelor.sfim.common.ui.listview.MessageListView;
import com.ixvelor.sfim.tabcontact.adapter.AddBuddyNotificationAdapter;
import com.ixvelor.sfim.tabcontact.holder.AddBuddyNotificationViewHolder;
import com.ixvelor.sfim.xcbean.AddBuddyNotification;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友申请消息界面
 */
public class XcAddBuddyNotificationActivity extends TActionBarActivity implements AdapterDelegate, AutoRefreshListView.OnRefreshListener,
        AddBuddyNotificationViewHolder.AddBuddyActionListener {

    /**
     * Read by FriendApplyNotifyCallback, which redraws it after adding entries.
     */
    AddBuddyNotificationAdapter adapter;
    private MessageListView messageListView;

    /**
     * SINGLE_TOP together with CLEAR_TOP reuses an existing instance of this screen and closes any
     * activities above it, instead of stacking a second copy.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, XcAddBuddyNotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Shared with the adapter and filled by FriendApplyNotifyCallback; onResume clears it before
     * every fetch.
     */
    List<AddBuddyNotification> notifications = new ArrayList<>();

    @Override
    public boolean enabled() {
        return false;
    }

    /**
     * Both refresh callbacks do nothing, so the list is only refilled from onResume.
     */
    @Override
    public void onRefreshFromStart() {

    }

    @Override
    public void onRefreshFromEnd() {

    }

    @Override
    public void onAgree(AddBuddyNotification notification) {
        respond(notification, true);

    }

    @Override
    public void onReject(AddBuddyNotification notification) {
        respond(notification, false);

    }

    /**
     * Accept maps to confirmFlag 1 and reject to 0. fetchFriendApplies is called right after the
     * confirm request is posted, without waiting for its reply.
     */
    private void respond(AddBuddyNotification notification, boolean isAgree) {
        if (isAgree) {
            sendConfirm(notification.account, 1, notification);
        } else {
            sendConfirm(notification.account, 0, notification);
        }
        UserService.fetchFriendApplies();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        setContentView(R.layout.system_notification_message_activity);
        setTitle(R.string.verify_reminder);
        // The adapter shares the notifications list and uses this activity both as the delegate
        // for view holder types and as the listener for accept and reject.
        adapter = new AddBuddyNotificationAdapter(this, notifications, this, this);
        messageListView = (MessageListView) findViewById(R.id.messageListView);
        messageListView.refreshMode = AutoRefreshListView.RefreshMode.END;
        // setOverScrollMode exists only from API GINGERBREAD on, so older devices keep their
        // default over-scroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        messageListView.setListAdapter(adapter);
        messageListView.onRefreshListener = this;


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the request so that entries from the previous visit are not duplicated
        // when the reply appends them.
        notifications.clear();

        // 获取所有好友申请消息
        StringBuffer sb = new StringBuffer("http://203.0.113.10:9081/sfplat/services/http/remote/getFriendApplyNotify");
        // JSONObject.quote escapes the account and wraps it in double quotes; for example, account
        // u1 gives {userAccount: "u1",}.
        String jsonString = "{userAccount: " + JSONObject.quote(UserService.getCurrentUser().account) + ",}";
        if (UserService.useAes) {
            sb.append("AES");
            jsonString = CryptoUtil.encrypt(jsonString);
        }
        HttpClient2.getInstance().post(sb.toString(), null, jsonString, new FriendApplyNotifyCallback(this));
    }

    // 同意、拒绝好友请求
    private void sendConfirm(String buddyAccount, final int confirmFlag, final AddBuddyNotification notification) {
        final StringBuffer sb = new StringBuffer("http://203.0.113.10:9081/sfplat/services/http/remote/confirmFriend");
        // For user u1 accepting u2, the body reads {userAccount: "u1",friendAccount:
        // "u2",confirmFlag: 1}, and it is encrypted afterwards if useAes is set.
        String jsonString = "{userAccount: " + JSONObject.quote(UserService.getCurrentUser().account) + "," +
                "friendAccount: " + JSONObject.quote(buddyAccount) + "," +
                "confirmFlag: " + confirmFlag + "}";
        if (UserService.useAes) {
            sb.append("AES");
            jsonString = CryptoUtil.encrypt(jsonString);
        }
        // AddBuddyResponseHandler gets this activity, the flag and the notification that was
        // answered.
        HttpClient2.getInstance().post(sb.toString(), null, jsonString, new AddBuddyResponseHandler(this, confirmFlag, notification));
    }

    /**
     * Every row uses AddBuddyNotificationViewHolder, which matches the single view type reported
     * below.
     */
    @Override
    public Class<? extends BaseAdapterItem> viewHolderAtPosition(int position) {
        return AddBuddyNotificationViewHolder.class;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
