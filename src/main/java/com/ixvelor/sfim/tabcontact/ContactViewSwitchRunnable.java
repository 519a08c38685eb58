/*
 * After a friend is removed, takes the delete and send-message buttons out of the detail screen's
 * bottom bar and adds the add-friend button, so only adding is offered.
 */
package com.ixvelor.sfim.tabcontact;

/**
 * 删除好友后视图切换
 */
final class ContactViewSwitchRunnable implements Runnable {

    final ContactSaveCallback callback;

    ContactViewSwitchRunnable(ContactSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.detail.bottomButtons.removeView(callback.detail.deleteFriendButton);
        callback.detail.bottomButtons.removeView(callback.detail.sendMsgButton);
        callback.detail.bottomButtons.addView(callback.detail.addFriendButton);
    }
}
