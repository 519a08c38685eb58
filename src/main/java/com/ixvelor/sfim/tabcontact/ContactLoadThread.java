/*
 * Decides in the background what a node click does. If the item matching the clicked node is a
 * department with no locally stored children, it fetches that department from the network. If
 * children are stored, it reloads local contacts, redraws with message 2, then asks BuddyApi for
 * fresh data. Any other item opens ContactDetail for the node's account.
 */
package com.ixvelor.sfim.tabcontact;

import android.content.Intent;

import com.ixvelor.sfim.net.BuddyApi;
import com.ixvelor.sfim.parser.JsonParser;

/**
 * 通讯录加载线程
 */
final class ContactLoadThread extends Thread {

    final ContactLoadRunnable task;

    ContactLoadThread(ContactLoadRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (JsonParser.isDept(JsonParser.findItem(task.data, task.listener.fragment.contacts))) {
            /**
             * 部门加载
             */
            if (!task.listener.fragment.contactHelper.hasChildren(task.data.id)) {
                // 本地没有数据，则走网络加载
                CompanyContactFragment.fetchDeptContacts(task.listener.fragment, task.data);
                // Returning here means the local reload and the BuddyApi call below run only when
                // children are already stored.
                return;
            }

            // The redraw is sent before the request, so local data shows without waiting for the
            // network; any exception from these steps is printed and swallowed.
            try {
                task.listener.fragment.loadContacts();
                task.listener.fragment.handler.sendEmptyMessage(2);
                // 更新网络
                BuddyApi.getInstance().loadBuddies(task.data.id, new ContactAddCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            /**
             * 成员加载
             */
            Intent intent = new Intent(task.listener.fragment.getActivity(), ContactDetail.class);
            // ContactDetail receives the member under the extra key account.
            intent.putExtra("account", task.data.account);
            task.listener.fragment.startActivity(intent);
        }
    }
}
