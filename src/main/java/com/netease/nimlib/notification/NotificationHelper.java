/*
 * Builds and posts one status-bar notification for incoming chat messages, held by a lazily
 * created singleton. notifyMessage drops muted teams, the session being viewed and sessions
 * MessageFilter rejects; for the rest it adds to the unread count and records the first message of
 * each session in pendingMessages. It also decides whether to ring or vibrate from the quiet hours
 * and a 1500 ms debounce. With one pending session the notification names the sender or team and
 * shows the content; with several it shows a summary. refresh clears the notification, the count
 * and the map, and resumeActiveSession triggers it when the returning session has pending
 * messages.
 */
package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.ActiveSession;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.database.util.TeamIdUtils;
import com.netease.nimlib.message.IMMessageImpl;
import com.netease.nimlib.message.SessionIds;
import com.netease.nimlib.notification.compat.NotificationFactory;
import com.netease.nimlib.team.TeamChecker;
import com.netease.nimlib.team.TeamCache;
import com.netease.nimlib.filter.MessageFilter;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 状态栏 Notification
 */
public final class NotificationHelper {

    /**
     * Set by the first getInstance call and reused afterwards.
     */
    private static NotificationHelper instance;

    /**
     * elapsedRealtime of the last notification that passed the debounce. One arriving less than
     * 1500 ms later is forced silent and leaves this value unchanged.
     */
    protected long lastRingTime = 0;

    protected Context context;

    protected NotificationManager notificationManager;

    /**
     * Keyed by the SessionIds key of each session, holding the first message from that session
     * since the last clear; its size decides between single-session text and the summary.
     */
    Map<String, IMMessageImpl> pendingMessages = new HashMap<>();

    private String ticker;

    private String title;

    private String content;

    /**
     * Sum of the counts passed to notifyMessage since the last clear, capped at 99 only while a
     * single session is pending.
     */
    private int unreadCount;

    /**
     * Null until the reflective setMessageCount call is first tried, then true or false; once
     * false the call is not tried again.
     */
    private Boolean messageCountSupported;

    /**
     * Reused to read the local hour and minute, and only touched inside the synchronized
     * notifyMessage.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Quiet-hours bounds as hour*100+minute, e.g. 2230 for 22:30; when both bounds are zero, quiet
     * hours are off.
     */
    public int quietStartTime;

    public int quietEndTime;

    /**
     * Activity opened from the notification: the configured class, or the app's launch activity
     * when none is set.
     */
    private ComponentName notificationEntrance;

    private NotificationHelper() {
        this.context = NimClient.getContext();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Registers a ScreenReceiver that is given this helper, for screen-off, screen-on and
        // user-present broadcasts; the session is marked active before that.
        ScreenReceiver receiver = new ScreenReceiver(this);
        ActiveSession.setActive(true);

        IntentFilter actions = new IntentFilter();
        actions.addAction(Intent.ACTION_SCREEN_OFF);
        actions.addAction(Intent.ACTION_SCREEN_ON);
        actions.addAction(Intent.ACTION_USER_PRESENT);
        NimClient.getContext().registerReceiver(receiver, actions);

        // statusBarNotificationConfig is read without a null check, so construction needs
        // notifications configured; refresh checks isNotificationEnabled before reaching
        // getInstance.
        Class<?> clazz = NimClient.getOptions().statusBarNotificationConfig.notificationEntrance;
        if (clazz == null) {
            // getLaunchIntentForPackage gives null when the package has no launcher activity, so
            // in that case an entrance class must be configured.
            notificationEntrance = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        } else {
            notificationEntrance = new ComponentName(context, clazz);
        }
    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Marks the session as active again and clears the notifications
     * if the current session has pending messages.
     */
    static void resumeActiveSession(NotificationHelper helper) {
        ActiveSession.setActive(true);
        String sessionId = ActiveSession.getSessionId();
        // refresh clears every pending session, not just this one, and it goes through getInstance
        // rather than the helper passed in.
        if (!TextUtils.isEmpty(sessionId) && helper.pendingMessages.containsKey(sessionId)) {
            refresh();
        }
    }

    public static void refresh() {
        // Returns early when notifications are not configured, which also avoids constructing the
        // singleton.
        if (!isNotificationEnabled()) {
            return;
        }
        getInstance().clearNotifications();
    }

    public static boolean isNotificationEnabled() {
        return NimClient.getOptions().statusBarNotificationConfig != null;
    }

    private synchronized void clearNotifications() {
        // Cancels the notification posted by notifyMessage under the same tag and id 0, then
        // resets the count and map so the next message starts a fresh single-session notification.
        notificationManager.cancel(NotificationId.MESSAGE.tag, 0);
        unreadCount = 0;
        pendingMessages.clear();
    }

    private static NimStrings getStrings() {
        // Falls back to NimStrings.DEFAULT when no custom strings are configured.
        return NimClient.getConfig().nimStrings == null ? NimStrings.DEFAULT : NimClient.config.nimStrings;
    }

    /**
     * 状态栏通知
     */
    public final synchronized void notifyMessage(IMMessageImpl message, String key, int count) {

        // Muted teams never notify and do not add to the unread count.
        if (message.getSessionType() == SessionTypeEnum.Team && TeamChecker.isMuted(TeamCache.getTeam(message.getSessionId()))) {
            return;
        }

        // With no active session the id is "", which matches no target, while an active id of
        // "all" suppresses notifications for every session.
        String currentChattingId = ActiveSession.isActive() ? ActiveSession.getSessionId() : "";
        String targetId = SessionIds.getKey(message.getSessionId(), message.getSessionType().getValue());
        if (!currentChattingId.equals(targetId) && !currentChattingId.equals("all")) {
            //过滤
            if (MessageFilter.shouldNotify(message.getSessionId())) {
                StatusBarNotificationConfig config = NimClient.getOptions().statusBarNotificationConfig;
                boolean inQuietTime = false;

                //夜间免打扰
                if (NimClient.getOptions().statusBarNotificationConfig.downTimeToggle && !(quietStartTime == 0 && quietEndTime == 0)) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
                    if (quietStartTime <= quietEndTime) {
                        inQuietTime = nowTime >= quietStartTime && nowTime <= quietEndTime;
                    } else {
                        inQuietTime = nowTime >= quietStartTime || nowTime <= quietEndTime;
                    }
                }

                //判断是否要忽略声音
                boolean muteForce = false;
                // The debounce takes away only sound and vibration, and the message is still
                // shown.
                long currentTime = SystemClock.elapsedRealtime();
                if (currentTime - lastRingTime < 1500) {
                    muteForce = true;
                } else {
                    lastRingTime = currentTime;
                }

                // Quiet hours and the debounce remove sound and vibration only, and the
                // notification is still posted.
                boolean ring = config.ring && !muteForce && !inQuietTime;
                boolean vibrate = config.vibrate && !muteForce && !inQuietTime;

                unreadCount += count;

                //用户信息
                UserInfoProvider.UserInfo userInfo;
                // Sender name: the provider's name when it has info for the account, otherwise
                // key, or the account id when key is empty.
                String fromName = key;
                UserInfoProvider infoProvider = NimClient.getOptions().userInfoProvider;
                String idFrom = message.getFromAccount();
                if (infoProvider != null && (userInfo = infoProvider.getUserInfo(idFrom)) != null) {
                    fromName = userInfo.getName();
                } else if (TextUtils.isEmpty(key)) {
                    fromName = idFrom;
                }

                //获取消息
                boolean hideContent = config.hideContent;
                // title is reset to the app label here and replaced by contentTitle when only one
                // session is pending.
                title = context.getString(context.getApplicationInfo().labelRes);
                content = "";
                // Only the first message per session is kept, so later ones from the same session
                // raise the count but change neither the map entry nor the intent extras.
                if (!pendingMessages.containsKey(targetId)) {
                    pendingMessages.put(targetId, message);
                }

                //重新获取通知栏信息
                String contentTitle;
                if (message.getSessionType() == SessionTypeEnum.P2P) {
                    contentTitle = fromName;
                } else if (message.getSessionType() == SessionTypeEnum.Team) {
                    contentTitle = null;
                    // The team title comes from the local team table, with the id passed through
                    // TeamIdUtils.escape before it goes inside the quoted literal; with no row,
                    // the session id is used.
                    String query = "SELECT name from team where id='" + TeamIdUtils.escape(message.getSessionId()) + "'";
                    Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(query);
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            contentTitle = cursor.getString(0);
                        }
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                    if (contentTitle == null) {
                        contentTitle = message.getSessionId();
                    }
                } else {
                    contentTitle = context.getString(context.getApplicationInfo().labelRes);
                }

                //更新通知参数
                if (pendingMessages.size() == 1) {
                    //联系人名字
                    title = contentTitle;

                    //未读数
                    if (unreadCount > 99) {
                        unreadCount = 99;
                    }
                    if (unreadCount > 1) {
                        title += "(";
                        title += unreadCount;
                        title += ")";
                    }

                    //消息信息
                    if (hideContent) {
                        content = getStrings().status_bar_hidden_message_content;
                    } else {
                        // Non-text messages with empty content get a per-type template formatted
                        // with the sender name. Others show their content, prefixed "sender: " in
                        // teams.
                        if (message.getMsgType() != MsgTypeEnum.text && TextUtils.isEmpty(message.getContent())) {
                            switch (message.getMsgType()) {
                                case image:
                                    content = String.format(getStrings().status_bar_image_message, fromName);
                                    break;
                                case audio:
                                    content = String.format(getStrings().status_bar_audio_message, fromName);
                                    break;
                                case video:
                                    content = String.format(getStrings().status_bar_video_message, fromName);
                                    break;
                                case file:
                                    content = String.format(getStrings().status_bar_file_message, fromName);
                                    break;
                                case location:
                                    content = String.format(getStrings().status_bar_location_message, fromName);
                                    break;
                                case notification:
                                    content = String.format(getStrings().status_bar_notification_message, fromName);
                                    break;
                                case custom:
                                    content = String.format(getStrings().status_bar_custom_message, fromName);
                                    break;
                                case avchat:
                                    content = String.format(getStrings().getStatus_bar_avchat_message, fromName);
                                    break;
                                default:
                                    content = String.format(getStrings().status_bar_unsupported_message, fromName);
                                    break;
                            }
                        } else {
                            content = message.getSessionType() == SessionTypeEnum.Team ? (fromName + ": " + message.getContent()) : message.getContent();
                        }
                    }
                } else {
                    // With several sessions the summary is formatted with the number of pending
                    // sessions, not the number of messages.
                    content = String.format(getStrings().status_bar_multi_messages_incoming, pendingMessages.size());
                }
                // The ticker names the title of the latest message, even when the content is the
                // summary.
                ticker = String.format(getStrings().status_bar_ticker_text, contentTitle);

                Intent intent = new Intent();
                intent.setComponent(notificationEntrance);
                // Every pending message, one per session, is passed as an ArrayList extra.
                intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", new ArrayList<IMMessageImpl>(pendingMessages.values()));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The request code is the MESSAGE ordinal, and FLAG_CANCEL_CURRENT replaces any
                // earlier PendingIntent, so a tap delivers the latest pending list.
                PendingIntent appIntent = PendingIntent.getActivity(context, NotificationId.MESSAGE.ordinal(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

                // If no PendingIntent is produced nothing is posted, although unreadCount and
                // pendingMessages have already been updated.
                if (appIntent == null) {
                    return;
                }

                long messageTime = message.getTime();
                //状态栏通知配置
                StatusBarNotificationConfig statusBarNotificationConfig = NimClient.getOptions().statusBarNotificationConfig;

                NotificationFactory.Builder builder = new NotificationFactory.Builder(context);
                builder.contentTitle = title;
                builder.contentText = content;
                builder.notification.flags |= Notification.FLAG_AUTO_CANCEL;
                builder.contentIntent = appIntent;
                builder.notification.tickerText = ticker;
                // The small icon is the configured id, or the app icon when that id is 0.
                builder.notification.icon = statusBarNotificationConfig.notificationSmallIconId == 0 ? context.getApplicationInfo().icon : statusBarNotificationConfig.notificationSmallIconId;
                builder.notification.when = messageTime;
                UserInfoProvider userInfoProvider = NimClient.getOptions().userInfoProvider;
                Bitmap icon = null;
                // A large icon is set only when at most one session is pending. For P2P it is the
                // sender's avatar bitmap, or the avatar resource when that yields a
                // BitmapDrawable; for teams it is the provider's team icon.
                if (userInfoProvider != null && pendingMessages.size() <= 1) {
                    if (message.getSessionType() == SessionTypeEnum.P2P) {
                        UserInfoProvider.UserInfo fromUser = userInfoProvider.getUserInfo(message.getFromAccount());
                        if (fromUser != null) {
                            if (fromUser.getAvatar() != null) {
                                icon = fromUser.getAvatar();
                            } else {
                                Drawable drawable = context.getResources().getDrawable(fromUser.getAvatarResId());
                                if (drawable instanceof BitmapDrawable) {
                                    icon = ((BitmapDrawable) drawable).getBitmap();
                                }
                            }
                        }
                    } else if (message.getSessionType() == SessionTypeEnum.Team) {
                        icon = userInfoProvider.getTeamIcon(message.getSessionId());
                    }
                }

                builder.largeIcon = icon;

                //定义振动和声音
                int defaults = Notification.DEFAULT_LIGHTS;
                defaults |= vibrate ? Notification.DEFAULT_VIBRATE : 0;
                if (ring) {
                    if (statusBarNotificationConfig.notificationSound != null) {
                        builder.notification.sound = Uri.parse(statusBarNotificationConfig.notificationSound);
                        builder.notification.audioStreamType = Notification.STREAM_DEFAULT;
                    } else {
                        //使用系统默认铃声
                        defaults |= Notification.DEFAULT_SOUND;
                    }
                }
                builder.notification.defaults = defaults;

                if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
                    builder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                }

                Notification notification = NotificationFactory.getInstance().build(builder);

                // Reflectively calls setMessageCount(unreadCount) on an extraNotification field
                // when the Notification class declares one; any exception marks it unsupported so
                // later calls skip the reflection.
                if (messageCountSupported == null || messageCountSupported) {
                    try {
                        Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                        extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extraNotification, unreadCount);
                        messageCountSupported = true;
                    } catch (Exception e) {
                        messageCountSupported = false;
                    }
                }

                // Posted under a fixed tag and id 0, so each call replaces the previous
                // notification instead of adding another.
                notificationManager.notify(NotificationId.MESSAGE.tag, 0, notification);
            }
        }
    }
}
