package com.ixvelor.sfim.tabcontact;

import com.ixvelor.sfim.model.Department;

/**
 * 本地添加部门线程
 */
final class AddBuddyLocalThread extends Thread {

    final CompanyContactFragment fragment;

    final int type;

    final String content;

    AddBuddyLocalThread(CompanyContactFragment fragment, int type, String content) {
        this.fragment = fragment;
        this.type = type;
        this.content = content;
    }

    @Override
    public final void run() {
        fragment.contacts.add(new Department(type, content));
        fragment.contactHelper.collectAll(fragment.contacts);
        fragment.handler.sendEmptyMessage(1);
    }
}
