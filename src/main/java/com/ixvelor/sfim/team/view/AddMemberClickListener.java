/*
 * Forwards a tap on the add tile to the adapter's addMemberListener, looked up through the holder
 * at click time.
 */
package com.ixvelor.sfim.team.view;

import android.view.View;

final class AddMemberClickListener implements View.OnClickListener {

    final MemberViewHolder holder;

    AddMemberClickListener(MemberViewHolder memberViewHolder) { this.holder = memberViewHolder; }

    @Override
    public final void onClick(View v) {
        holder.getTeamAdapter().addMemberListener.onAddMember();
    }
}
