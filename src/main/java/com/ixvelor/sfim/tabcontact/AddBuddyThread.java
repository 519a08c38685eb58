/*
 * Does the same work as AddBuddyLocalThread, but reads the fragment, id and name through the
 * AddBuddyCallback that started it: append a Department, collect the list, then send message 1.
 */
package com.ixvelor.sfim.tabcontact;

import com.ixvelor.sfim.model.Department;

/**
 * 添加部门线程
 */
final class AddBuddyThread extends Thread {

    final AddBuddyCallback callback;

    AddBuddyThread(AddBuddyCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.fragment.contacts.add(new Department(callback.companyId, callback.companyName));
        callback.fragment.contactHelper.collectAll(callback.fragment.contacts);
        callback.fragment.handler.sendEmptyMessage(1);
    }
}
