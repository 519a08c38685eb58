// Stand-in for the NIM SDK's MsgStatusEnum: sending state of an outgoing message, read state of an incoming one.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    draft, sending, success, fail, read, unread
}
