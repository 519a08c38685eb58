// Stand-in for the NIM SDK's RecentContact: one conversation of the recent list with its last message and unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    String getContent();

    MsgTypeEnum getMsgType();

    MsgStatusEnum getMsgStatus();

    MsgAttachment getAttachment();

    long getTime();

    int getUnreadCount();

    /** App-defined bits; the app uses bit 0 for "sticky". Saved with MsgService.updateRecent. */
    long getTag();

    void setTag(long tag);
}
