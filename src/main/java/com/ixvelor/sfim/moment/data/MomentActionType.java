package com.ixvelor.sfim.moment.data;

/**
 * 动态上的操作：点赞、取消赞(MomentActionListener.onCommentAction的type)
 */
public final class MomentActionType {
    public static final int LIKE = 1;
    public static final int UNLIKE = 2;
}
