/*
 * Rebuilds the department tree after a successful list request. It reloads fragment.contacts,
 * converts them to nodes, links the new nodes to the previous ones around the clicked node and
 * marks that node. It then swaps the adapter's full and visible lists and asks for a redraw with
 * message 2.
 */
package com.ixvelor.sfim.tabcontact;

import com.ixvelor.sfim.parser.JsonParser;
import com.ixvelor.sfim.contacts.parser.node.NodeHelper;

import java.util.List;

/**
 * 联系人列表加载，在主线程运行：它改动列表正在显示的数据
 */
final class ContactListLoadThread implements Runnable {

    final ContactListCallback callback;

    ContactListLoadThread(ContactListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Read before dataList is replaced below, because linkParents needs the previous nodes.
        List oldItems = callback.fragment.adapter.dataList;

        try {
            callback.fragment.loadContacts();
            List newList = NodeHelper.toNodes(callback.fragment.contacts);

            JsonParser.linkParents(oldItems, newList, callback.data);

            JsonParser.markSelected(callback.data, newList);

            callback.fragment.adapter.dataList = newList;
            callback.fragment.adapter.visibleList = NodeHelper.filterVisible(newList);

            // 刷新列表
            callback.fragment.handler.sendEmptyMessage(2);
        } catch (IllegalAccessException e) {
            // On IllegalAccessException no message 2 is sent, so the list is not redrawn.
            e.printStackTrace();
        }
    }
}
