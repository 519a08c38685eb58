/*
 * Holds one process-wide inCall flag, reached through the lazily loaded Holder.INSTANCE.
 */
package com.ixvelor.sfim.avchat;

/**
 * 全局通话状态
 */
public final class AVChatState {
    public boolean inCall;

    public static final class Holder {
        public static final AVChatState INSTANCE = new AVChatState();
    }
}
