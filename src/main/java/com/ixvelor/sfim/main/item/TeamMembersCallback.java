package com.ixvelor.sfim.main.item;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/**
 * Fills the recent row's group head from the queried members. An empty or null list, a failure or
 * an exception all fall back to the default head. An answer that arrives after the row was rebound
 * to another session (the list scrolled and reused it) leaves the row alone.
 */
final class TeamMembersCallback implements RequestCallback {

    final RecentContactItem.QueryTeamMembersTask task;

    TeamMembersCallback(RecentContactItem.QueryTeamMembersTask task) {
        this.task = task;
    }

    private boolean rebound() {
        return !task.teamId.equals(task.outer.contact.getContactId());
    }

    @Override
    public final void onSuccess(Object o) {
        if (rebound()) {
            return;
        }
        // The raw result is treated as a list of TeamMember through an unchecked cast.
        List<TeamMember> members = (List) o;
        if (members != null && members.size() > 0) {
            task.outer.groupHead.setMembers(members);
        } else {
            task.outer.groupHead.showDefaultHead();
        }
    }

    @Override
    public final void onFailed(int code) {
        if (rebound()) {
            return;
        }
        task.outer.groupHead.showDefaultHead();
    }

    @Override
    public final void onException(Throwable exception) {
        if (rebound()) {
            return;
        }
        task.outer.groupHead.showDefaultHead();
    }


}
