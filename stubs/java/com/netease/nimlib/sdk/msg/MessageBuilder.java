// Stand-in for the NIM SDK's MessageBuilder: makes outgoing messages of the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.FileStore;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.message.IMMessageImpl;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    private static IMMessageImpl create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
        IMMessageImpl message = new IMMessageImpl();
        message.sessionId = sessionId;
        message.sessionType = sessionType;
        message.msgType = type;
        message.fromAccount = NimClient.getAccount();
        message.time = System.currentTimeMillis();
        return message;
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessageImpl message = create(sessionId, sessionType, MsgTypeEnum.text);
        message.content = text;
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        ImageAttachment attachment = new ImageAttachment();
        attachment.setPath(file.getPath());
        attachment.setDisplayName(displayName);
        return withAttachment(create(sessionId, sessionType, MsgTypeEnum.image), attachment);
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        AudioAttachment attachment = new AudioAttachment();
        attachment.setPath(file.getPath());
        attachment.setDuration(duration);
        return withAttachment(create(sessionId, sessionType, MsgTypeEnum.audio), attachment);
    }

    /**
     * The duration, width and height given here are not kept by this stub's VideoAttachment,
     * unlike the SDK's, which returns them from getDuration, getWidth and getHeight.
     */
    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration,
                                               int width, int height, String displayName) {
        IMMessageImpl message = create(sessionId, sessionType, MsgTypeEnum.video);
        VideoAttachment attachment = new VideoAttachment();
        attachment.setVideo(file.getPath(), FileStore.savePath(message.fromAccount, "thumb", message.uuid + ".png"),
                duration, width, height);
        attachment.setDisplayName(displayName);
        return withAttachment(message, attachment);
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        FileAttachment attachment = new FileAttachment();
        attachment.setPath(file.getPath());
        attachment.setDisplayName(displayName);
        return withAttachment(create(sessionId, sessionType, MsgTypeEnum.file), attachment);
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double latitude,
                                                  double longitude, String address) {
        IMMessageImpl message = create(sessionId, sessionType, MsgTypeEnum.location);
        message.content = address;
        return withAttachment(message, new LocationAttachment(latitude, longitude, address));
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return withAttachment(create(sessionId, sessionType, MsgTypeEnum.custom), attachment);
    }

    /** A query anchor: no content, only the session and the time (0 means "now"). */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        IMMessageImpl message = create(sessionId, sessionType, MsgTypeEnum.undef);
        message.time = time;
        return message;
    }

    private static IMMessage withAttachment(IMMessageImpl message, MsgAttachment attachment) {
        message.attachment = attachment;
        return message;
    }
}
