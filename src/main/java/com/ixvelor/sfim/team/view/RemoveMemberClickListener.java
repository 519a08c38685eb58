/*
 * Puts the adapter into selecting mode when the remove tile is tapped, so members can then be
 * deleted one by one.
 */
package com.ixvelor.sfim.team.view;

import android.view.View;

import com.ixvelor.sfim.team.adapter.SelectableContactAdapter;

final class RemoveMemberClickListener implements View.OnClickListener {

    final MemberViewHolder holder;

    RemoveMemberClickListener(MemberViewHolder memberViewHolder) { this.holder = memberViewHolder; }

    @Override
    public final void onClick(View v) {
        holder.getTeamAdapter().mode = SelectableContactAdapter.SelectMode.MODE_SELECTING;
        // Rebinds every row so member tiles show delete tags and the add and remove tiles hide.
        holder.getTeamAdapter().notifyDataSetChanged();
    }
}
