/*
 * Passes the account captured at bind time to the adapter's memberDeleteListener when that
 * member's delete tag is tapped.
 */
package com.ixvelor.sfim.team.view;

import android.view.View;

final class MemberDeleteClickListener implements View.OnClickListener {

    final MemberViewHolder holder;
    final String account;

    MemberDeleteClickListener(MemberViewHolder holder, String account) {
        this.holder = holder;
        this.account = account;
    }

    @Override
    public final void onClick(View v) {
        holder.getTeamAdapter().memberDeleteListener.onMemberDelete(account);
    }
}
