/*
 * Shows a session's history fetched with pullMessageHistory, 20 messages per pull. Paging starts
 * from an empty anchor message at time 0, and the anchor moves to the last message of each page.
 * Rows are prepended to messageItems, uuids already seen are skipped through loadedUuids, and time
 * flags are recomputed over the whole list. Status and attachment-progress observers, registered
 * in onCreate and removed in onDestroy, redraw the rows they match by uuid. The screen is opened
 * through start, which supplies the account and session-type extras that onCreate reads.
 */
package com.ixvelor.sfim.session.activity;

import android.os.Build;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.adapter.AdapterDelegate;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.ui.listview.AutoRefreshListView;
import com.ixvelor.sfim.common.ui.listview.MessageListView;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.session.adapter.MessageAdapter;
import com.ixvelor.sfim.session.message.MsgItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息记录查询界面
 */
public class MessageHistoryActivity extends TActionBarActivity implements
		AdapterDelegate, AutoRefreshListView.AutoRefreshListener {

	/**
	 * These two extra keys must match the ones onCreate reads.
	 */
	public static void start(Context context, String account, SessionTypeEnum sessionType) {
		Intent intent = new Intent(context, MessageHistoryActivity.class);
		intent.putExtra("EXTRA_DATA_ACCOUNT", account);
		intent.putExtra("EXTRA_DATA_SESSION_TYPE", sessionType);
		context.startActivity(intent);
	}

	MessageListView messageListView;
	
	MessageAdapter adapter;
	
	/**
	 * Paging cursor for pullMessageHistory. It is replaced by the last message of each non-empty
	 * page.
	 */
	IMMessage anchorMessage;

	List<MsgItem> messageItems = new ArrayList<MsgItem>();

	/**
	 * Uuids of every message seen so far. Set.add returns false for a repeat, which is how
	 * loadHistory skips duplicates.
	 */
	Set<String> loadedUuids = new HashSet<String>();

	String account;

	/**
	 * Cleared once a page returns fewer than 20 messages.
	 */
	boolean hasMore = true;

	private SessionTypeEnum sessionType;

	private Observer<AttachmentProgress> attachmentProgressObserver = new Observer<AttachmentProgress>() {
		@Override
		public void onEvent(AttachmentProgress progress) {
			// Redraws a row as its attachment transfers; progress for a uuid with no row is
			// ignored.
			int position = findMessagePosition(progress.getUuid());
			if (position >= 0) {
				refreshItem(position);
			}
		}
	};

	private void registerObservers(boolean register) {
		NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver,register);
		NIMClient.getService(MsgServiceObserve.class)
		.observeAttachmentProgress(attachmentProgressObserver, register);
	}

	Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
		@Override
		public void onEvent(final IMMessage message) {
			// Receipts for other sessions are dropped by session type and id. A match replaces the
			// row's message object, so the redraw shows the new status.
			if (message.getSessionType() != sessionType) {
				return;
			}
			if (!message.getSessionId().equals(account)) {
				return; // 接受哪个会话的回执消息
			}

			int position = findMessagePosition(message.getUuid());
			if (position >= 0) {
				messageItems.get(position).message = message;
				refreshItem(position);
			}
		}
	};

	/**
	 * 根据uuid找到消息所在位置
	 */
	int findMessagePosition(String uuid) {
		// Returns -1 when no row has the uuid.
		for (int i = 0; i < messageItems.size(); i++) {
			if (TextUtils.equals(messageItems.get(i).message.getUuid(), uuid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 刷新ListView中的一项
	 */
	void refreshItem(int position) {
		runOnUiThread(new ItemRefreshTask(this, position));
	}

	private void loadHistory() {

		NIMClient.getService(MsgService.class)
				.pullMessageHistory(anchorMessage, 20, true)
				.setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

					@Override
					public void onResult(int code, List<IMMessage> messages,
							Throwable exception) {
						// A failed pull reports zero rows, so the list ends its refresh without
						// the anchor moving.
						if (code != ResponseCode.RES_SUCCESS
								|| exception != null || messages == null) {
							messageListView.onRefreshComplete(0, 20, false);
							return;
						}

						// Each new message is inserted at index 0, which reverses the page; for
						// example, a page with uuids a, b, c where b was already loaded gives rows
						// c, a.
						List<MsgItem> items = new ArrayList<MsgItem>();
						for (IMMessage message : messages) {
							// 跳过已加载过的消息
							if (loadedUuids.add(message.getUuid())) {
								items.add(0, new MsgItem(message));
							}
						}
						if (messages.size() < 20) {
							hasMore = false;
						}
						if (!messages.isEmpty()) {
							// The anchor moves to the last returned message even if it was a
							// duplicate, so the next pull continues past this page.
							anchorMessage = messages.get(messages.size() - 1);
						}

						// Time flags are then recomputed from the top with no reference, because
						// new rows at the head change which rows start each five-minute span.
						messageItems.addAll(0, items);
						// 重新计算消息项时间显示
						markTimeItems(messageItems, null);
						adapter.notifyDataSetChanged();
						// Reports only the rows actually added; for example, 18 when 2 of 20 were
						// duplicates.
						messageListView.onRefreshComplete(items.size(), 20, false);
					}
				});
	}

	/*
	 * 标记消息项是否需要显示时间
	 */
	static MsgItem markTimeItems(List<MsgItem> items,
			MsgItem lastShowTimeItem) {
		// A row shows its time when it is at least 300000 ms (five minutes) after the last row
		// shown; notifications never show a time or become the reference. For example, times 0,
		// 299999 and 300000 give show, hide and show, since the hidden row does not move the
		// reference.
		for (MsgItem item : items) {
			boolean needShow = false;
			IMMessage message = item.message;

			if (item.isNotification()) {
				needShow = false;
				item.showTime = false;
			} else {
				// 与前面第一条比较
				if (lastShowTimeItem != null) {
					long referTime = lastShowTimeItem.message.getTime();
					long time = message.getTime();
					if (time - referTime < 5 * 60 * 1000) {
						needShow = false;
						item.showTime = false;
					} else {
						needShow = true;
						item.showTime = true;
					}
				} else {
					// 第一条要显示
					needShow = true;
					item.showTime = true;
				}
			}

			if (needShow) {
				lastShowTimeItem = item;
			}
		}
		return lastShowTimeItem;
	}

	/****** Adapter ******/
	@Override
	public final boolean isAutoRefreshEnabled() {
		return false;
	}

	@Override
	public final void onRefresh() {
		loadHistory();
	}

	@Override
	public final void onRefreshFinished() {
	}

	@Override
	public final int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public final Class<? extends BaseAdapterItem> getHolderClass(int position) {
		return MessageAdapter.getHolderClass(messageItems.get(position)
				.getViewType());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_history_activity);

		setTitle(R.string.message_history_query);
		account = getIntent().getStringExtra("EXTRA_DATA_ACCOUNT");
		sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(
				"EXTRA_DATA_SESSION_TYPE");
		// The P2P branch calls equals on account, so the account extra is required there. The
		// session with oneself gets a fixed title.
		if (sessionType == SessionTypeEnum.P2P) {
			if(account.equals(AppContext.account))
				setTitle("我的电脑");
			else//是否是我的设备
				setTitle(FriendCache.getInstance().getDisplayName(account));
		} else if (sessionType == SessionTypeEnum.Team) {
			setTitle(TeamCache.getInstance().getTeamName(account));
		}

		adapter = new MessageAdapter(this, messageItems, this);
		messageListView = (MessageListView) findViewById(R.id.messageListView);
		messageListView.requestDisallowInterceptTouchEvent(true);

		messageListView.refreshMode = AutoRefreshListView.RefreshMode.NORMAL;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		messageListView.listener = this;
		messageListView.bindAdapter(adapter);
		// An empty message with time 0 is the first anchor; loadHistory replaces it after the
		// first non-empty page.
		anchorMessage = MessageBuilder.createEmptyMessage(account, sessionType,
				0L);
		
		loadHistory();
		registerObservers(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		registerObservers(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The system message unread count is reset both on resume and on stop.
		NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
	}

}
