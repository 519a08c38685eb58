package com.ixvelor.sfim.notice.bean;

/**
 * EventBus事件：通知有更新，type 0 = 从本地库重新加载列表
 */
public class UpdateMsg {
    private final int type;

    public UpdateMsg(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
