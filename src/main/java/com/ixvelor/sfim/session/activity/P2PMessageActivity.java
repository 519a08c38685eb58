/*
 * Runs the one-to-one chat screen on AbsMessageActivity, with the session type fixed to P2P. While
 * the user types, it sends at most one custom notification every five seconds with content
 * {"id":"1"}. When such a notification arrives, it shows the typing footer with the peer's avatar
 * and posts FooterRemoveTask to run two seconds later. Audio and video call entries are added, and
 * typing notices sent, only when the peer is not oneself. onCreate also requests user info for a
 * peer who is not a friend, and a successful team-creation result opens that team's chat.
 */
package com.ixvelor.sfim.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.avchat.activity.AVChatActivity;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.listview.ListViewUtils;
import com.ixvelor.sfim.common.util.log.LogUtil;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.contact.http.ContactHttpClient;
import com.ixvelor.sfim.contact.http.FirstItemCallback;
import com.ixvelor.sfim.session.adapter.FunctionGridAdapter.FunctionClickListener;
import com.ixvelor.sfim.session.adapter.FunctionGridAdapter.FunctionItem;
import com.ixvelor.sfim.tabcontact.MyContactDetail;
import com.ixvelor.sfim.team.activity.NormalTeamInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 点对点聊天界面
 */
public class P2PMessageActivity extends AbsMessageActivity {
	// 静态跳转
	public static void start(Context context, String account) {
		start(context, account, null);
	}

	/**
	 * SINGLE_TOP reuses the instance already on top. The extras are copied after the account, so
	 * an "account" key in them replaces it.
	 */
	public static void start(Context context, String account, Intent extras) {
		Intent intent = new Intent();
		intent.putExtra("account", account);
		intent.setClass(context, P2PMessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	private long lastNotifyTime = 0;

	/**
	 * 发送正在输入通知，5秒内最多发送一次
	 */
	@Override
	protected final void onInputReady() {
		// Skips the session with oneself and throttles by time. For example, with lastNotifyTime
		// at 10000, a call at 12000 is ignored and a call at 15001 sends.
		if (!account.equals(AppContext.account)
				&& System.currentTimeMillis() - lastNotifyTime > 5000L) {
			lastNotifyTime = System.currentTimeMillis();
			CustomNotification notification = new CustomNotification();
			notification.setSessionId(account);
			notification.setSessionType(SessionTypeEnum.P2P);
			JSONObject json = new JSONObject();
			// The receiver reads "id" with getIntValue, which converts the string "1" to 1.
			json.put("id", "1");
			notification.setContent(json.toString());
			NIMClient.getService(MsgService.class).sendCustomNotification(notification);
		}
	}

	// 列表item点击事件响应
	@Override
	public final void onReadReceiptClick(IMMessage message) {
		Intent intent = new Intent(getBaseContext(), MyContactDetail.class);
		// The detail screen receives the sender under the "accoutId" key.
		intent.putExtra("accoutId", message.getFromAccount());
		startActivity(intent);
	}

	@Override
	public final void onAvChatTypeSelected(AVChatType avChatType) {
		AVChatActivity.start(P2PMessageActivity.this, account,
				avChatType.getValue());
	}

	@Override
	public final SessionTypeEnum getSessionType() {
		return SessionTypeEnum.P2P;
	}

	@Override
	public final void initFunctionItems() {
		super.initFunctionItems();
		// The call entries are added only for sessions with someone else.
		if (!account.equals(AppContext.account)) {
			functionItems
					.add(new FunctionItem(
							R.drawable.message_plus_photo_selector,
							R.string.input_panel_audio_call,
							new AudioChatAction(this)));
			functionItems
					.add(new FunctionItem(
							R.drawable.message_plus_photo_selector,
							R.string.input_panel_video_call,
							videoCallListener));
		}
	}

	/**
	 * 点击事件响应
	 */
	FunctionClickListener audioCallListener = new FunctionClickListener() {
		@Override
		public void onClick() {
			onAvChatTypeSelected(AVChatType.AUDIO);
		}
	};
	FunctionClickListener videoCallListener = new FunctionClickListener() {
		@Override
		public void onClick() {
			onAvChatTypeSelected(AVChatType.VIDEO);
		}
	};
	
	@Override
	public final void handleCustomNotification(CustomNotification notification) {
		super.handleCustomNotification(notification);

		String content = notification.getContent();
		try {
			JSONObject json = JSON.parseObject(content);
			// Any other id is only logged, and content that fails to parse is caught and printed.
			if (json.getIntValue("id") == 1) {// 正在输入
				if (account != null) {
					messageListView.addFooterView(inputingView);
					ListViewUtils.scrollToBottom(messageListView);
					
					AvatarLoader.load(account, tipsImage);
					// Starts the footer animation next to the peer avatar. FooterRemoveTask is
					// then posted on a new Handler to run after 2000 ms.
					tipsAnimation.start();
					//2秒后移除
					new Handler().postDelayed(new FooterRemoveTask(this), 2000L);
				}
			} else {
				LogUtil.log("P2PMessageActivity", content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void handleMenuItem(int menuId) {
		switch (menuId) {
		case R.id.message_activity_menu_action:
			// Opens team info with this peer as a member and closes the chat.
			NormalTeamInfoActivity.startWithMember(this, account);
			this.finish();
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// For a peer who is not a friend, info is fetched for that single account, with
		// UserInfoCallback wrapped in FirstItemCallback.
		if (!FriendCache.getInstance().containsFriend(account)) {
			ContactHttpClient provider = userInfoProvider;
			UserInfoCallback listener = new UserInfoCallback(this);
			List<String> accounts = new ArrayList<String>(1);
			accounts.add(account);
			provider.getUserInfo(accounts, new FirstItemCallback(provider, listener));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 创建讨论组返回的处理
		if (requestCode == 4 && resultCode == RESULT_OK) {
			// Reached only for request code 4 with RESULT_OK. Only the reason
			// "RESULT_EXTRA_REASON_CREATE" with a non-empty team id opens that team's chat and
			// closes this screen.
			String reason = data.getStringExtra("RESULT_EXTRA_REASON");
			if (reason != null
					&& reason.equals("RESULT_EXTRA_REASON_CREATE")) {
				// 创建讨论组
				String teamId = data
						.getStringExtra("RESULET_EXTRA_DATA");
				if (!TextUtils.isEmpty(teamId)) {
					// 进入会话
					TeamMessageActivity.start(this, teamId);
					finish();
				}
			}
		}
	}
}
