package com.ixvelor.sfim.team.activity;

import android.view.View;

/**
 * 点击显示所有成员
 *
 */
final class SelectGroupMemberClickListener implements View.OnClickListener {
    final SelectGroupMember activity;

    SelectGroupMemberClickListener(SelectGroupMember selectMemberActivity) {
        this.activity = selectMemberActivity;
    }

    @Override
    public void onClick(View view) {
        // Delegates the click to searchOnline on the owning screen.
        SelectGroupMember.searchOnline(activity);
    }
}
