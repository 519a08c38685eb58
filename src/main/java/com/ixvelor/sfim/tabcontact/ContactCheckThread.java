/*
 * Runs when a department list request fails. If contactHelper already holds children for the
 * clicked node's id, it reloads contacts and sends message 2 to redraw. Otherwise it sends message
 * 3 for the failure toast.
 */
package com.ixvelor.sfim.tabcontact;

/**
 * 联系人列表检查线程
 */
final class ContactCheckThread extends Thread {

    final ContactListCallback callback;

    ContactCheckThread(ContactListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.fragment.contactHelper.hasChildren(callback.data.id)) {
            callback.fragment.loadContacts();
            // 刷新列表
            callback.fragment.handler.sendEmptyMessage(2);
        } else {
            callback.fragment.handler.sendEmptyMessage(3);
        }
    }
}
