// Stand-in for the NIM SDK's MsgService implementation: works on the in-memory store (NimStore) and tells the
// logged-in account's observers; other accounts' messages are kept for when they log in.
package com.netease.nimlib.msg;

import com.netease.nimlib.ActiveSession;
import com.netease.nimlib.FileStore;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.invocation.InvocationFutureImpl;
import com.netease.nimlib.message.IMMessageImpl;
import com.netease.nimlib.message.RecentContactImpl;
import com.netease.nimlib.message.SessionIds;
import com.netease.nimlib.notification.NotificationHelper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.team.TeamCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every method here works on NimStore on the calling thread before it returns, and any future it
 * returns is already answered, with only its callback posted to the main thread. The SDK instead
 * completes these calls in the background, and for sends it waits for its server's answer.
 */
public final class MsgServiceImpl implements MsgService {
    private static final String OBSERVE = "MsgServiceObserve/";
    static MsgAttachmentParser parser;

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser attachmentParser) {
        parser = attachmentParser;
    }

    private static String keyOf(String sessionId, SessionTypeEnum type) {
        return SessionIds.getKey(sessionId, type.getValue());
    }

    private static String keyOf(IMMessage message) {
        return keyOf(message.getSessionId(), message.getSessionType());
    }

    private static void notify(String account, String event, Object value) {
        if (NimClient.isLoggedIn(account)) {
            Dispatcher.notifyObserver(OBSERVE + event, value);
        }
    }

    // ---- sending and delivery ----

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        int code = send(NimClient.getAccount(), (IMMessageImpl) message);
        return code == ResponseCode.RES_SUCCESS ? InvocationFutureImpl.<Void>success(null) : InvocationFutureImpl.<Void>failed(code);
    }

    /** Sends as the given account: stores, uploads any file, delivers; the result code. */
    public static int send(String from, IMMessageImpl message) {
        if (from == null) {
            message.status = MsgStatusEnum.fail;
            return ResponseCode.RES_FORBIDDEN;
        }
        message.fromAccount = from;
        message.direct = MsgDirectionEnum.Out;
        message.status = MsgStatusEnum.sending;
        List<String> receivers = new ArrayList<>();
        int code = receivers(from, message.sessionId, message.sessionType, receivers);
        if (code == ResponseCode.RES_SUCCESS && message.attachment instanceof FileAttachment
                && ((FileAttachment) message.attachment).getUrl() == null) {
            code = upload(from, message, (FileAttachment) message.attachment);
        }
        message.status = code == ResponseCode.RES_SUCCESS ? MsgStatusEnum.success : MsgStatusEnum.fail;
        RecentContactImpl recent;
        synchronized (NimStore.class) {
            List<IMMessageImpl> session = NimStore.of(from).session(keyOf(message));
            if (!containsUuid(session, message.uuid)) {
                session.add(message);
            }
            recent = updateRecent(from, message, 0);
        }
        notify(from, "observeMsgStatus", message);
        notify(from, "observeRecentContact", Collections.<RecentContact>singletonList(recent));
        if (code == ResponseCode.RES_SUCCESS) {
            for (String receiver : receivers) {
                deliver(receiver, message, true);
            }
        }
        return code;
    }

    /** Fills receivers with whom a send from this account to the session reaches: the team's other members, or the
     *  peer. Success, else RES_TEAM_ENOTEXIST or RES_TEAM_EMEMBER_NOTEXIST with receivers left empty. */
    private static int receivers(String from, String sessionId, SessionTypeEnum sessionType, List<String> receivers) {
        if (sessionType == SessionTypeEnum.Team) {
            List<String> members = TeamCache.memberAccounts(sessionId);
            if (members == null) {
                return ResponseCode.RES_TEAM_ENOTEXIST;
            }
            if (!members.contains(from)) {
                return ResponseCode.RES_TEAM_EMEMBER_NOTEXIST;
            }
            receivers.addAll(members);
        } else {
            receivers.add(StandInHooks.key(sessionId));
        }
        receivers.remove(from);
        return ResponseCode.RES_SUCCESS;
    }

    private static int upload(String from, IMMessageImpl message, FileAttachment attachment) {
        message.attachStatus = AttachStatusEnum.transferring;
        notify(from, "observeMsgStatus", message);
        String url = attachment.getPath() == null ? null : FileStore.upload(new File(attachment.getPath()), attachment.getExtension());
        if (url == null) {
            message.attachStatus = AttachStatusEnum.fail;
            return ResponseCode.RES_EPARAM;
        }
        attachment.setUploaded(url);
        // Progress is reported once, at the full size, after the whole file is stored, whereas the
        // SDK reports progress while the upload runs.
        notify(from, "observeAttachmentProgress", new AttachmentProgress(message.uuid, attachment.getSize(), attachment.getSize()));
        message.attachStatus = AttachStatusEnum.transferred;
        return ResponseCode.RES_SUCCESS;
    }

    /** Puts the receiver's copy of a sent message into its store; counted unread unless countUnread is false or it is open. */
    public static void deliver(String receiver, IMMessageImpl message, boolean countUnread) {
        MsgAttachment attachment = message.attachment;
        if (message.msgType == MsgTypeEnum.custom) {
            attachment = parser == null || attachment == null ? null : parser.parse(attachment.toJson(true));
        }
        String sessionId = message.sessionType == SessionTypeEnum.P2P ? message.fromAccount : message.sessionId;
        IMMessageImpl copy = message.copyFor(receiver, sessionId, attachment);
        if (NimClient.getOptions().preloadAttach && copy.attachment instanceof FileAttachment) {
            preload(copy);
        }
        RecentContactImpl recent;
        boolean open;
        synchronized (NimStore.class) {
            NimStore.AccountData data = NimStore.of(receiver);
            String key = keyOf(copy);
            data.session(key).add(copy);
            open = key.equals(data.chattingKey) && NimClient.isLoggedIn(receiver);
            recent = updateRecent(receiver, copy, countUnread && !open ? 1 : 0);
        }
        notify(receiver, "observeReceiveMessage", Collections.<IMMessage>singletonList(copy));
        notify(receiver, "observeRecentContact", Collections.<RecentContact>singletonList(recent));
        if (countUnread && NimClient.isLoggedIn(receiver) && NimClient.isNotificationEnabled()) {
            StatusBarNotificationConfig config = NimClient.getOptions().statusBarNotificationConfig;
            NotificationHelper helper = NotificationHelper.getInstance();
            helper.quietStartTime = hhmm(config.downTimeBegin);
            helper.quietEndTime = hhmm(config.downTimeEnd);
            helper.notifyMessage(copy, copy.fromAccount, 1);
        }
    }

    /** "22:30" (spaces allowed) as 2230; 0 if unset or unreadable. */
    private static int hhmm(String time) {
        try {
            String[] parts = time.replace(" ", "").split(":");
            return Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** What SDKOptions.preloadAttach asks for: a received voice message's file and a picture's or video's thumbnail. */
    private static void preload(IMMessageImpl message) {
        FileAttachment attachment = (FileAttachment) message.attachment;
        boolean done;
        if (attachment instanceof AudioAttachment) {
            done = FileStore.download(attachment.getUrl(), attachment.getPathForSave());
        } else if (attachment instanceof ImageAttachment) {
            done = FileStore.download(attachment.getUrl(), attachment.getThumbPathForSave());
        } else if (attachment instanceof VideoAttachment) {
            done = FileStore.writeBlankThumbnail(attachment.getThumbPathForSave());
        } else {
            return;
        }
        message.attachStatus = done ? AttachStatusEnum.transferred : AttachStatusEnum.fail;
    }

    private static RecentContactImpl updateRecent(String account, IMMessageImpl message, int unread) {
        NimStore.AccountData data = NimStore.of(account);
        String key = keyOf(message);
        RecentContactImpl recent = data.recents.get(key);
        if (recent == null) {
            recent = new RecentContactImpl(message.sessionId, message.sessionType);
            data.recents.put(key, recent);
        }
        recent.setMessage(message);
        recent.unreadCount += unread;
        return recent;
    }

    private static boolean containsUuid(List<IMMessageImpl> list, String uuid) {
        return indexOf(list, uuid) >= 0;
    }

    private static int indexOf(List<IMMessageImpl> list, String uuid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uuid.equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    // ---- history ----

    private static List<IMMessageImpl> mySession(String sessionId, SessionTypeEnum type) {
        return NimStore.of(NimClient.getAccount()).session(keyOf(sessionId, type));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit) {
        List<IMMessage> result = new ArrayList<>();
        synchronized (NimStore.class) {
            List<IMMessageImpl> session = mySession(account, sessionType);
            for (int i = session.size() - 1 - (int) offset; i >= 0 && result.size() < limit; i--) {
                result.add(session.get(i));
            }
        }
        return InvocationFutureImpl.success(result);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> result = around(anchor, direction == QueryDirectionEnum.QUERY_OLD, limit);
        if (!asc) {
            Collections.reverse(result);
        }
        return InvocationFutureImpl.success(result);
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        List<IMMessage> result = around(anchor, true, limit);
        Collections.reverse(result);
        return InvocationFutureImpl.success(result);
    }

    /** Up to limit messages just older or newer than the anchor (by position if stored, else by time; time 0 = now), oldest first. */
    private static List<IMMessage> around(IMMessage anchor, boolean older, int limit) {
        synchronized (NimStore.class) {
            List<IMMessageImpl> session = mySession(anchor.getSessionId(), anchor.getSessionType());
            int index = indexOf(session, anchor.getUuid());
            int from;
            int to;
            if (older) {
                to = index >= 0 ? index : countBefore(session, anchor.getTime() == 0 ? Long.MAX_VALUE : anchor.getTime());
                from = Math.max(0, to - limit);
            } else {
                from = index >= 0 ? index + 1 : countBefore(session, anchor.getTime() + 1);
                to = Math.min(session.size(), from + limit);
            }
            return new ArrayList<IMMessage>(session.subList(from, Math.max(from, to)));
        }
    }

    private static int countBefore(List<IMMessageImpl> session, long time) {
        int count = 0;
        while (count < session.size() && session.get(count).time < time) {
            count++;
        }
        return count;
    }

    @Override
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        if (!(message.getAttachment() instanceof FileAttachment)) {
            return InvocationFutureImpl.failed(ResponseCode.RES_EPARAM);
        }
        String account = NimClient.getAccount();
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        boolean thumbnail = thumb && (attachment instanceof ImageAttachment || attachment instanceof VideoAttachment);
        String target = thumbnail ? attachment.getThumbPathForSave() : attachment.getPathForSave();
        message.setAttachStatus(AttachStatusEnum.transferring);
        notify(account, "observeMsgStatus", message);
        // The file is fetched on the calling thread before the future is returned, whereas the SDK
        // downloads in the background and reports progress as bytes arrive.
        boolean done = new File(target).exists() || (thumbnail && attachment instanceof VideoAttachment
                ? FileStore.writeBlankThumbnail(target) : FileStore.download(attachment.getUrl(), target));
        if (done) {
            notify(account, "observeAttachmentProgress", new AttachmentProgress(message.getUuid(), attachment.getSize(), attachment.getSize()));
        }
        AttachStatusEnum status = done ? AttachStatusEnum.transferred : AttachStatusEnum.fail;
        message.setAttachStatus(status);
        synchronized (NimStore.class) {
            List<IMMessageImpl> session = mySession(message.getSessionId(), message.getSessionType());
            int index = indexOf(session, message.getUuid());
            if (index >= 0) {
                session.get(index).attachStatus = status;
            }
        }
        notify(account, "observeMsgStatus", message);
        return done ? InvocationFutureImpl.<Void>success(null) : InvocationFutureImpl.<Void>failed(ResponseCode.RES_ENONEXIST);
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        synchronized (NimStore.class) {
            List<IMMessageImpl> session = mySession(message.getSessionId(), message.getSessionType());
            int index = indexOf(session, message.getUuid());
            if (index >= 0) {
                session.remove(index);
            }
        }
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        synchronized (NimStore.class) {
            mySession(account, sessionType).clear();
        }
    }

    @Override
    public void clearMsgDatabase(boolean clearRecent) {
        synchronized (NimStore.class) {
            NimStore.AccountData data = NimStore.of(NimClient.getAccount());
            data.sessions.clear();
            if (clearRecent) {
                data.recents.clear();
            }
        }
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        boolean session = !MSG_CHATTING_ACCOUNT_ALL.equals(account) && !MSG_CHATTING_ACCOUNT_NONE.equals(account);
        String key = session ? keyOf(account, sessionType) : account;
        synchronized (NimStore.class) {
            NimStore.of(NimClient.getAccount()).chattingKey = key;
        }
        ActiveSession.setSessionId(key);
        if (session) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        synchronized (NimStore.class) {
            NimStore.AccountData data = NimStore.of(NimClient.getAccount());
            List<IMMessageImpl> session = data.session(keyOf(message));
            int index = indexOf(session, message.getUuid());
            if (index >= 0) {
                session.get(index).status = message.getStatus();
            }
            RecentContactImpl recent = data.recents.get(keyOf(message));
            if (recent != null && message.getUuid().equals(recent.recentMessageId)) {
                recent.msgStatus = message.getStatus();
            }
        }
    }

    // ---- custom notifications ----

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        String from = NimClient.getAccount();
        List<String> receivers = new ArrayList<>();
        int code = receivers(from, notification.getSessionId(), notification.getSessionType(), receivers);
        if (code != ResponseCode.RES_SUCCESS) {
            return InvocationFutureImpl.failed(code);
        }
        // Passed on to a receiver that is logged in here; not kept for the others, as online-only notices.
        for (String receiver : receivers) {
            if (NimClient.isLoggedIn(receiver)) {
                CustomNotification copy = new CustomNotification();
                copy.setSessionType(notification.getSessionType());
                copy.setSessionId(notification.getSessionType() == SessionTypeEnum.P2P ? from : notification.getSessionId());
                copy.setFromAccount(from);
                copy.setContent(notification.getContent());
                copy.setTime(System.currentTimeMillis());
                notify(receiver, "observeCustomNotification", copy);
            }
        }
        return InvocationFutureImpl.success(null);
    }

    @Override
    public AbortableFuture<String> transVoiceToText(String voiceUrl, String path, long duration) {
        // No speech recognition service in the stand-in: the request fails as a server error would.
        return InvocationFutureImpl.failed(500);
    }

    // ---- recent contacts ----

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> result;
        synchronized (NimStore.class) {
            result = new ArrayList<RecentContact>(NimStore.of(NimClient.getAccount()).recents.values());
        }
        Collections.sort(result, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return a.getTime() < b.getTime() ? 1 : a.getTime() > b.getTime() ? -1 : 0;
            }
        });
        return InvocationFutureImpl.success(result);
    }

    @Override
    public void updateRecent(RecentContact recent) {
        RecentContactImpl stored;
        synchronized (NimStore.class) {
            stored = NimStore.of(NimClient.getAccount()).recents.get(keyOf(recent.getContactId(), recent.getSessionType()));
            if (stored == null) {
                return;
            }
            stored.tag = recent.getTag();
        }
        notify(NimClient.getAccount(), "observeRecentContact", Collections.<RecentContact>singletonList(stored));
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        deleteRecentContact2(recent.getContactId(), recent.getSessionType());
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        RecentContactImpl removed;
        synchronized (NimStore.class) {
            removed = NimStore.of(NimClient.getAccount()).recents.remove(keyOf(account, sessionType));
        }
        if (removed != null) {
            notify(NimClient.getAccount(), "observeRecentContactDeleted", removed);
        }
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContactImpl recent;
        synchronized (NimStore.class) {
            recent = NimStore.of(NimClient.getAccount()).recents.get(keyOf(account, sessionType));
            if (recent == null || recent.unreadCount == 0) {
                return;
            }
            recent.unreadCount = 0;
        }
        notify(NimClient.getAccount(), "observeRecentContact", Collections.<RecentContact>singletonList(recent));
    }

    @Override
    public int getTotalUnreadCount() {
        int total = 0;
        synchronized (NimStore.class) {
            for (RecentContactImpl recent : NimStore.of(NimClient.getAccount()).recents.values()) {
                total += recent.unreadCount;
            }
        }
        return total;
    }
}
