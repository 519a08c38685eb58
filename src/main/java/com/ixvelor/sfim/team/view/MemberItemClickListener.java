/*
 * Reports a tap on a member avatar to the holder's MemberClickListener, passing the item's
 * subtitle, which member rows use as the account.
 */
package com.ixvelor.sfim.team.view;

import android.view.View;

import com.ixvelor.sfim.team.adapter.SelectableContactAdapter;

final class MemberItemClickListener implements View.OnClickListener {

    final MemberViewHolder holder;
    final SelectableContactAdapter.ItemData member;

    MemberItemClickListener(MemberViewHolder holder, SelectableContactAdapter.ItemData member) {
        this.holder = holder;
        this.member = member;
    }

    @Override
    public final void onClick(View v) {
        // With no listener set, the tap is ignored.
        if (holder.listener != null) {
            holder.listener.onMemberClick(member.subtitle);
        }
    }
}
