/*
 * Team member listener for the group chat: any member change triggers notifyDataChanged on the
 * activity, while member removal events are ignored.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.cache.TeamCache;

final class TeamActionListener implements TeamCache.MemberListener {
    final TeamMessageActivity activity;

    TeamActionListener(TeamMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMembersChanged() {
        activity.notifyDataChanged();
    }

    @Override
    public final void onMemberRemoved() {}
}
