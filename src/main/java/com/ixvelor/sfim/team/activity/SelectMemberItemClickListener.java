/*
 * Deselects a member when its avatar is tapped in the selected strip. The user is removed from
 * selectedAdapter and unmarked in the main list at the same index. The selection display is then
 * refreshed.
 */
package com.ixvelor.sfim.team.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.team.adapter.GroupContactAdapter;

/**
 * 选中头像点击取消选中事件
 *
 */
final class SelectMemberItemClickListener implements AdapterView.OnItemClickListener {
    final SelectGroupMember activity;

    SelectMemberItemClickListener(SelectGroupMember selectMemberActivity) {
        this.activity = selectMemberActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (activity.selectedAdapter.getItem(position) != null) {
                UserInfo removed = activity.selectedAdapter.items.remove(position);
                if (removed != null) {
                    GroupContactAdapter adapter = activity.adapter;
                    // Removing and reinserting at the same index keeps the row in place. If
                    // removed is missing from the main list, indexOf returns -1 and add throws.
                    // The catch below only prints the trace, and refreshSelection is skipped.
                    int index = adapter.items.indexOf(removed);
                    adapter.items.remove(removed);
                    removed.selected = false;
                    adapter.items.add(index, removed);
                    adapter.notifyDataSetChanged();
                }
                this.activity.refreshSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
