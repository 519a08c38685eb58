/*
 * Holds one friend request: the account, its text, the user id and a time in milliseconds.
 */
package com.ixvelor.sfim.xcbean;

/**
 * 好友申请消息
 */
public class AddBuddyNotification {
    public String account;
    public String content;
    public long time;
    public int userId;

    public AddBuddyNotification(String account, String content, int serverTime, int userId) {
        this.account = account;
        this.content = content;
        // The multiplication is done in long, so a serverTime of 2,000,000,000 becomes
        // 2,000,000,000,000 without int overflow.
        this.time = serverTime * 1000L;
        this.userId = userId;
    }
}
