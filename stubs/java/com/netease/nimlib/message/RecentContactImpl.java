// Stand-in for the NIM SDK's RecentContact implementation: kept per account in the store, updated by each message.
package com.netease.nimlib.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public final class RecentContactImpl implements RecentContact {
    public final String contactId;
    public final SessionTypeEnum sessionType;
    public String recentMessageId;
    public String fromAccount;
    public String content;
    public MsgTypeEnum msgType;
    public MsgStatusEnum msgStatus;
    public MsgAttachment attachment;
    public long time;
    public int unreadCount;
    public long tag;

    public RecentContactImpl(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    public void setMessage(IMMessageImpl message) {
        recentMessageId = message.uuid;
        fromAccount = message.fromAccount;
        content = message.content;
        msgType = message.msgType;
        msgStatus = message.status;
        attachment = message.attachment;
        time = message.time;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }
}
