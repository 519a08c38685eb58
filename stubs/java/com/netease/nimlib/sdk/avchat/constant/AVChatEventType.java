// Stand-in for the NIM SDK's AVChatEventType: the callee's answer to a call.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatEventType {
    CALLEE_ACK_AGREE, CALLEE_ACK_REJECT
}
