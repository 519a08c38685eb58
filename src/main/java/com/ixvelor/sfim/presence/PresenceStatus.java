package com.ixvelor.sfim.presence;

/**
 * 在线状态
 */
public enum PresenceStatus {

    /**
     * 脱岗
     */
    DEPARTURE,

    /**
     * 离线
     */
    OFFLINE,

    /**
     * 忙碌
     */
    BUSY,

    /**
     * 移动在线
     */
    TEL_ONLINE,

    /**
     * 在线
     */
    ONLINE
}
