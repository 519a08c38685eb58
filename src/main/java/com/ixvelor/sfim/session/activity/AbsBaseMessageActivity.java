/*
 * Runs a chat screen for one session: it loads stored messages 20 at a time into messageItems,
 * which MessageAdapter renders through MessageListView, and it appends outgoing messages as they
 * are sent. onCreate must run first, because it reads the account from the intent, binds the
 * adapter and list, and then starts the first query and registers the SDK observers that onDestroy
 * removes. History pages come back through MessageListCallback into onMessagesLoaded, which trims
 * rows that overlap and prepends the rest. Both loading and sending pass rows through
 * markTimeItems, and lastTimeItem carries the newest timestamped row between the two. Subclasses
 * supply the session type and the status handling.
 */
package com.ixvelor.sfim.session.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.adapter.AdapterDelegate;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.handler.HandlerFactory;
import com.ixvelor.sfim.common.ui.dialog.DialogFactory;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.common.ui.listview.AutoRefreshListView;
import com.ixvelor.sfim.common.ui.listview.ListViewUtils;
import com.ixvelor.sfim.common.ui.listview.MessageListView;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.contact.http.ContactHttpClient;
import com.ixvelor.sfim.session.adapter.MessageAdapter;
import com.ixvelor.sfim.session.item.BaseMessageItem;
import com.ixvelor.sfim.session.message.MsgItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息收发界面
 */
public abstract class AbsBaseMessageActivity extends TActionBarActivity implements
		AdapterDelegate, AutoRefreshListView.AutoRefreshListener, MessageListView.MessageListListener,
		BaseMessageItem.MessageItemListener {

	/**
	 * Session id of the peer, read from the "account" intent extra. It is compared with
	 * AppContext.account to detect the session with oneself.
	 */
	protected String account;

	protected View rootView;

	protected MessageListView messageListView;

	protected MessageAdapter messageAdapter;

	protected Handler handler;

	protected Context context;

	/**
	 * Newest row that shows a timestamp. It is set by the initial load and advanced by each sent
	 * message, so the next sent message is compared against it.
	 */
	protected MsgItem lastTimeItem;

	/**
	 * Typing footer inflated in onCreate. tipsImage and tipsAnimation live inside it and are used
	 * by handleCustomNotification overrides.
	 */
	protected LinearLayout inputingView;
	
	protected XCRoundImageView tipsImage;
	
	protected ImageView tipsAnimationView;
	
	protected AnimationDrawable tipsAnimation;

	/**
	 * 消息项
	 */
	protected List<MsgItem> messageItems = new ArrayList<MsgItem>();

	/**
	 * True until the first query result arrives, so only that result counts as the initial load
	 * that scrolls to the bottom.
	 */
	protected boolean firstLoad = true;
	
	protected ContactHttpClient userInfoProvider;

	/**
	 * incoming msg
	 */
	Observer<List<IMMessage>> incomingMessagesObserver = new IncomingMessagesObserver(this);

	Observer<IMMessage> messageStatusObserver = new MessageStatusObserver(this);

	/**
	 * 附件传输进度观察者（如语音，图片）
	 */
	Observer<AttachmentProgress> attachmentProgressObserver = new AttachmentProgressObserver2(this);

	/**
	 * Adds or removes all three message observers with one flag; onCreate passes true and
	 * onDestroy passes false.
	 */
	private void registerObservers(boolean register) {
		MsgServiceObserve service = NIMClient
				.getService(MsgServiceObserve.class);
		service.observeReceiveMessage(incomingMessagesObserver, register);
		service.observeMsgStatus(messageStatusObserver, register);
		service.observeAttachmentProgress(attachmentProgressObserver, register);
	}

	public void handleCustomNotification(CustomNotification notification) {
		if (account.equals(AppContext.account)) {
		}
	}

	/**
	 * Goes through resendMessage, so a matching row is switched to sending before the SDK call.
	 */
	@Override
	public final void onMessageClick(IMMessage message) {
		resendMessage(message);
	}

	@Override
	public final void onResendClick(IMMessage message) {
		// Re-downloading from the row asks for confirmation first, while onMessageClick resends at once.
		DialogFactory.createConfirmDialog(this, null,
				getString(R.string.repeat_download_message), true,
				new DownloadConfirmListener(this, message)).show();
	}

	@Override
	public final int getViewTypeCount() {
		return messageAdapter.getViewTypeCount();
	}

	/**
	 * Picks the row holder by asking MessageAdapter for the class tied to the view type of the
	 * item at that position.
	 */
	@Override
	public final Class<? extends BaseAdapterItem> getHolderClass(int position) {
		return MessageAdapter.getHolderClass(messageItems.get(position)
				.getViewType());
	}
	
	/**
	 * Older messages load only when the user pulls the list; onRefresh then asks for the next
	 * page.
	 */
	@Override
	public final boolean isAutoRefreshEnabled() {
		return false;
	}

	@Override
	public final void onRefresh() {
		// Each pull asks for 20 more stored messages, using the number of rows already shown as
		// the offset, so each page reaches further back.
		queryMessages();
	}

	@Override
	public final void onRefreshFinished() {
	}

	/**
	 * 从数据加载消息
	 */
	private void queryMessages() {
		// 查询最近N条消息记录
		NIMClient
				.getService(MsgService.class)
				.queryMessageList(account, getSessionType(),
						messageItems.size(), 20)
				.setCallback(new MessageListCallback(this));
	}

	/**
	 * 根据accont构建消息项加载消息
	 * 
	 */
	private static class MessageListCallback extends
			RequestCallbackWrapper<List<IMMessage>> {

		private AbsBaseMessageActivity activity;

		public MessageListCallback(AbsBaseMessageActivity activity) {
			this.activity = activity;
		}

		/**
		 * firstLoad is read and cleared first, so later pages are never treated as initial. A
		 * failed query or a null list becomes an empty batch, so the list still finishes its
		 * refresh. The list is copied because onMessagesLoaded removes entries from the list it
		 * receives.
		 */
		@Override
		public void onResult(int code, List<IMMessage> messages, Throwable e) {
			boolean initial = activity.firstLoad;
			activity.firstLoad = false;
			if (code != ResponseCode.RES_SUCCESS || messages == null) {
				messages = new ArrayList<IMMessage>();
			}
			activity.onMessagesLoaded(new ArrayList<IMMessage>(messages),
					initial, true);
		}
	}

	/**
	 * 把查询到的历史消息插入列表头部，并去掉与已有消息重叠的部分
	 */
	void onMessagesLoaded(List<IMMessage> messages, boolean initial,
			boolean reset) {
		// For an empty batch, count stays 0, so the list is told that nothing was added.
		int count = messages.size();
		if (messages.size() > 0) {
			if (messageItems.size() != 0 && messages.size() != 0) {
				// Drops incoming messages newer than the current top row, since those are already
				// shown. For example, with the top row at t=500 and a batch ordered 700, 600, 500,
				// 400, the loop removes 700 and 600.
				IMMessage first = messageItems.get(0).message;
				while (messages.size() > 0
						&& messages.get(0).getTime() > first.getTime()) {
					messages.remove(0);
				}
				// When the remaining head has the same time as the top row, the loop walks the
				// existing rows from the top while their time equals the incoming message's time.
				// It removes the visited row when the incoming message is the same as the top
				// message, and it stops at the first time that differs.
				if (messages.size() != 0
						&& messages.get(0).getTime() >= first.getTime()) {
					outer:
					for (IMMessage message : messages) {
						for (MsgItem item : messageItems) {
							if (message.getTime() == item.message.getTime()) {
								if (message.isTheSame(first)) {
									messageItems.remove(item);
									break;
								}
								continue;
							}
							break outer;
						}
					}
				}
			}
			// Inserting each message at index 0 reverses the batch, so a batch listed newest first
			// ends up oldest first above the existing rows; for example, 400, 300 becomes rows
			// 300, 400.
			List<MsgItem> items = new ArrayList<MsgItem>();
			for (IMMessage message : messages) {
				MsgItem item = new MsgItem(message);
				items.add(0, item);
				messageItems.add(0, item);
			}
			notifyDataChanged();
			count = items.size();
			// 设置消息项的时间显示
			MsgItem timeItem = markTimeItems(items, null);
			// Time flags for the batch start with no reference, so its first row shows a time.
			// Only the initial load keeps the result in lastTimeItem, because later pages sit
			// above the newest row that sent messages compare against.
			if (initial) {
				lastTimeItem = timeItem;
			}
		}
		if (initial) {
			ListViewUtils.scrollToBottom(messageListView);
		}
		// Reports the number of rows added against the page size of 20; MessageListCallback passes
		// reset as true.
		messageListView.onRefreshComplete(count, 20, reset);
	}

	protected abstract SessionTypeEnum getSessionType();

	/**
	 * Checked by addAndSendMessage; a subclass that returns false stops messages from being sent
	 * or listed.
	 */
	protected boolean isSendEnabled() {
		return true;
	}

	/**
	 * 事件通知
	 */
	protected final void notifyDataChanged() {
		// runOnUiThread lets SDK callbacks request a redraw from any thread; when already on the
		// UI thread, it runs the task at once.
		runOnUiThread(new NotifyDataSetChangedTask(this));
	}

	/**
	 * The intent must carry "account", since equals is called on it. The session with oneself gets
	 * the R.string.computer title, and any other session gets the cached display name.
	 */
	protected void loadAccount() {
		account = getIntent().getStringExtra("account");
		if(account.equals(AppContext.account)){
			setTitle(getResources().getString(R.string.computer));
		}else{
			setTitle(FriendCache.getInstance().getDisplayName(account));
		}
	}

	/**
	 * Walks the rows in order and shows a time on a row when it is at least 5 * 60 * 1000 = 300000
	 * ms after the last row that showed one. Notification rows never show a time and never become
	 * the reference. For example, with no reference, rows at 0, 200000 and 310000 ms show, hide
	 * and show. Returns the last row that showed a time, or the passed reference if no row did.
	 */
	static MsgItem markTimeItems(List<MsgItem> items,
			MsgItem lastShowTimeItem) {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(
				R.layout.message_activity, null);
		setContentView(rootView);

		context = this;
		handler = HandlerFactory.create(this);
		userInfoProvider = ContactHttpClient.getInstance();

		loadAccount();

		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayUseLogoEnabled(true);
		}

		// The adapter reads messageItems directly, so each later change to that list needs a
		// notify before it appears.
		messageAdapter = new MessageAdapter(this, messageItems, this);
		messageAdapter.listener=this;

		messageListView = (MessageListView) findViewById(R.id.messageListView);
		messageListView.requestDisallowInterceptTouchEvent(true);

		messageListView.refreshMode = AutoRefreshListView.RefreshMode.NORMAL;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		messageListView.listener = this;
		messageListView.loadListener = this;
		messageListView.bindAdapter(messageAdapter);

		// The typing footer is inflated once and reused; its AnimationDrawable comes from the
		// R.drawable.inputing background.
		inputingView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.inputing_layout, null);
		
		tipsImage = (XCRoundImageView) inputingView.findViewById(R.id.tips_img);
		tipsAnimationView = (ImageView) inputingView.findViewById(R.id.tips_animation);
		tipsAnimationView.setBackgroundResource(R.drawable.inputing);
		tipsAnimation = (AnimationDrawable) tipsAnimationView.getBackground();
		

		// State is reset before the first query, so MessageListCallback sees an initial load, an
		// empty list and an offset of 0.
		firstLoad = true;
		messageItems.clear();
		notifyDataChanged();
		queryMessages();
		registerObservers(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		registerObservers(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the SDK's chatting session while paused; onResume sets it back to this account
		// and session type.
		NIMClient.getService(MsgService.class).setChattingAccount(
				MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NIMClient.getService(MsgService.class).setChattingAccount(account,
				getSessionType());
		// The custom-notification observer is added on each resume and removed in onStop.
		NIMClient.getService(MsgServiceObserve.class)
				.observeCustomNotification(customNotificationObserver, true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		NIMClient.getService(MsgServiceObserve.class)
				.observeCustomNotification(customNotificationObserver, false);
	}

	/**
	 * Routes custom notifications to this activity through CustomNotificationObserver.
	 */
	Observer<CustomNotification> customNotificationObserver = new CustomNotificationObserver(this);
	
	/**
	 * 根据uuid找到消息所在位置
	 */
	protected final int findMessagePosition(String uuid) {
		// Linear scan by uuid. TextUtils.equals accepts null, and -1 means that no row matches.
		for (int i = 0; i < messageItems.size(); i++) {
			MsgItem item = messageItems.get(i);
			if (TextUtils.equals(item.message.getUuid(), uuid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 重发消息到服务器
	 */
	protected final void resendMessage(IMMessage message) {
		// 将状态重置为发送中
		int position = findMessagePosition(message.getUuid());
		// A message with no row is still resent; only a row that is found is set to sending and
		// redrawn first.
		if (position >= 0 && position < messageItems.size()) {
			MsgItem item = messageItems.get(position);
			item.message.setStatus(MsgStatusEnum.sending);
			refreshItem(position);
		}
		// The true flag marks the call as a resend of an existing message.
		NIMClient.getService(MsgService.class).sendMessage(message, true);
	}

	/**
	 * 发送消息到服务器
	 */
	protected final void addAndSendMessage(IMMessage message) {
		// Sends the message first, then appends the row. The row's time flag is checked against
		// lastTimeItem, which moves to this row if the row shows a time.
		if (isSendEnabled()) {
			NIMClient.getService(MsgService.class).sendMessage(message, false);
			MsgItem item = new MsgItem(message);
			messageItems.add(item);
			List<MsgItem> items = new ArrayList<MsgItem>(1);
			items.add(item);
			lastTimeItem = markTimeItems(items, lastTimeItem);
			messageAdapter.notifyDataSetChanged();
			// Scrolls so that the new row at the end of the list is visible.
			ListViewUtils.scrollToBottom(messageListView);
		}
	}

	/**
	 * 刷新ListView中的一项
	 */
	protected final void refreshItem(int position) {
		// Posts a RefreshItemTask carrying the position to the UI thread, so that only this row is
		// redrawn.
		runOnUiThread(new RefreshItemTask(this, position));
	}

	protected final void sendImageMessage(String sessionId,
			SessionTypeEnum sessionType, File file) {
		// Image and file messages use the file name as their display name.
		addAndSendMessage(MessageBuilder.createImageMessage(sessionId,
				sessionType, file, file.getName()));
	}

	protected final void sendTextMessage(String text) {
		addAndSendMessage(MessageBuilder.createTextMessage(account,
				getSessionType(), text));
	}

	protected final void sendLocationMessage(double latitude,
			double longitude, String address) {
		addAndSendMessage(MessageBuilder.createLocationMessage(
				account, getSessionType(), latitude, longitude, address));
	}

	protected final void sendAudioMessage(String sessionId,
			SessionTypeEnum sessionType, File audioFile, long duration) {
		addAndSendMessage(MessageBuilder.createAudioMessage(sessionId,
				sessionType, audioFile, duration));
	}

	protected final void sendVideoMessage(String sessionId,
			SessionTypeEnum sessionType, File videoFile, long duration,
			int width, int height, String displayName) {
		addAndSendMessage(MessageBuilder.createVideoMessage(sessionId,
				sessionType, videoFile, duration, width, height, displayName));
	}

	protected final void sendFileMessage(String sessionId,
			SessionTypeEnum sessionType, File file) {
		addAndSendMessage(MessageBuilder.createFileMessage(sessionId,
				sessionType, file, file.getName()));
	}

	/**
	 * 消息发送状态变化，更新界面
	 */
	protected abstract void updateMessageStatus(IMMessage message, boolean scrollToBottom);

}
