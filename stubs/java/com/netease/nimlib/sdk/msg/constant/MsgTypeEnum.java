// Stand-in for the NIM SDK's MsgTypeEnum: the kind of message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef, text, image, audio, video, location, file, notification, avchat, tip, custom
}
