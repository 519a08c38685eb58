/*
 * Supplies the summary text for recent-session rows by turning the last message into a short
 * label. getSummary adds an unread-count prefix when there are unread messages. getMessageText
 * picks the label from the attachment's class: media labels for file-based messages, generated
 * text for notifications, call descriptions for audio and video call records, a card label, or the
 * raw content otherwise.
 */
package com.ixvelor.sfim.main.item;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.util.time.TimeFormatter;
import com.ixvelor.sfim.session.gallery.MessageUtils;
import com.ixvelor.sfim.session.message.attachment.ContactCardAttachment;

public class RecentMessageItem extends RecentContactItem {

    /**
     * 带未读数的摘要
     */
    protected final String withUnreadPrefix(String message) {
        StringBuilder sb = new StringBuilder();
        // The count in the prefix caps at 999, e.g. 1200 unread is formatted as 999; a single
        // space separates the prefix from the message.
        sb.append(String.format(AppContext.context.getString(R.string.main_msg_unread_msg_count),
                Math.min(999, contact.getUnreadCount())));
        sb.append(" ").append(message);
        return sb.toString();
    }

    /**
     * 获取摘要
     */
    @Override
    protected String getSummary() {
        return contact.getUnreadCount() > 0 ? withUnreadPrefix(getMessageText()) : getMessageText();
    }

    /**
     * 获取消息摘要
     */
    protected final String getMessageText() {
        MsgAttachment attachment = contact.getAttachment();
        MsgTypeEnum msgType = contact.getMsgType();

        String message;
        if (attachment instanceof FileAttachment) {
            // File-based messages start with the generic file label and switch to the image,
            // audio, video or location label by message type; any other type keeps the file label.
            message = context.getResources().getString(R.string.file);

            ((FileAttachment) attachment).getDisplayName();
            if (msgType == MsgTypeEnum.image) {
                message = context.getResources().getString(R.string.msg_type_image);
            } else if (msgType == MsgTypeEnum.audio) {
                message = context.getResources().getString(R.string.audio_msg);
            } else if (msgType == MsgTypeEnum.video) {
                message = context.getResources().getString(R.string.msg_type_video);
            } else if (msgType == MsgTypeEnum.location) {
                message = context.getResources().getString(R.string.msg_type_location);
            }
        } else if (attachment instanceof NotificationAttachment) {
            message = MessageUtils.getNotificationText(contact.getContactId(), contact.getFromAccount(), (NotificationAttachment) contact.getAttachment());

        } else if (attachment instanceof AVChatAttachment) {
            // 音视频通话记录
            AVChatAttachment avChatAttachment = (AVChatAttachment) attachment;
            // A missed call is labelled missed only when someone else placed it, giving the
            // missed-call label plus a video or audio suffix. A missed call the user placed falls
            // to the last branch.
            if (avChatAttachment.getState() == AVChatRecordState.Missed && !contact.getFromAccount().equals(AppContext.account)) {
                // 未接
                StringBuilder stringBuilder = new StringBuilder(context.getResources().getString(R.string.msg_type_missed_call));
                if (avChatAttachment.getType() == AVChatType.VIDEO) {
                    stringBuilder.append(context.getResources().getString(R.string.msg_type_video_missed));
                } else {
                    stringBuilder.append(context.getResources().getString(R.string.msg_type_audio_missed));
                }
                message = stringBuilder.toString();
            } else if (avChatAttachment.getState() == AVChatRecordState.Success) {
                // 已接
                StringBuilder stringBuilder = new StringBuilder();
                if (avChatAttachment.getType() == AVChatType.VIDEO) {
                    stringBuilder.append(context.getResources().getString(R.string.msg_type_video_call_));
                } else {
                    stringBuilder.append(context.getResources().getString(R.string.msg_type_audio_call_));
                }
                // Answered calls append the call duration, formatted by TimeFormatter, to the
                // video or audio call label.
                String time = TimeFormatter.formatDuration(avChatAttachment.getDuration());
                stringBuilder.append(time);
                message = stringBuilder.toString();
            } else {
                // 拒绝 或者 其他
                if (avChatAttachment.getType() == AVChatType.VIDEO) {
                    // Rejected calls, missed calls the user placed and any other state get only
                    // the plain video or audio call label.
                    message = context.getResources().getString(R.string.msg_type_video_call);
                } else {
                    message = context.getResources().getString(R.string.msg_type_audio_call);
                }
            }
        } else if (attachment instanceof ContactCardAttachment){
            message = context.getResources().getString(R.string.msg_type_card);
        } else {
            // Messages with no recognised attachment, including plain text, show their content as
            // is.
            message = contact.getContent();
        }

        return message;
    }

}
