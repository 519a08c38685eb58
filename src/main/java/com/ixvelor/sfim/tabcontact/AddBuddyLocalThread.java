/*
 * Appends a Department built from companyId and companyName to the fragment's shared contacts list
 * off the main thread, then passes the whole list to contactHelper.collectAll. Last, it sends
 * message 1 so the handler rebuilds the tree adapter from that list.
 */
package com.ixvelor.sfim.tabcontact;

import com.ixvelor.sfim.model.Department;

/**
 * 本地添加部门线程
 */
final class AddBuddyLocalThread extends Thread {

    final CompanyContactFragment fragment;

    final int companyId;

    final String companyName;

    AddBuddyLocalThread(CompanyContactFragment fragment, int companyId, String companyName) {
        this.fragment = fragment;
        this.companyId = companyId;
        this.companyName = companyName;
    }

    @Override
    public final void run() {
        fragment.contacts.add(new Department(companyId, companyName));
        fragment.contactHelper.collectAll(fragment.contacts);
        fragment.handler.sendEmptyMessage(1);
    }
}
