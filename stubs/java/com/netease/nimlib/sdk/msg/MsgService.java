// Stand-in for the NIM SDK's MsgService: messages, history, recent contacts and custom notifications of the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    String MSG_CHATTING_ACCOUNT_ALL = "all";
    String MSG_CHATTING_ACCOUNT_NONE = "";

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** Uploads any file, stores the message and delivers it: to the peer (P2P) or every member (team). */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Newest first, skipping the offset newest. */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit);

    /** Up to limit messages older (QUERY_OLD) or newer (QUERY_NEW) than the anchor, oldest first if asc. */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /** Up to limit messages older than the anchor, newest first. */
    InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist);

    /** Fetches the file (or with thumb the thumbnail of a picture or video) to its save path. */
    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    void deleteChattingHistory(IMMessage message);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    void clearMsgDatabase(boolean clearRecent);

    /** The open conversation: its messages are not counted unread nor notified. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    void updateIMMessageStatus(IMMessage message);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    AbortableFuture<String> transVoiceToText(String voiceUrl, String path, long duration);

    /** Newest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    void updateRecent(RecentContact recent);

    void deleteRecentContact(RecentContact recent);

    void deleteRecentContact2(String account, SessionTypeEnum sessionType);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount();
}
