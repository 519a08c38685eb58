/*
 * Removes the member reported by a removal event from the cached member map, then notifies every
 * MemberListener of the owning cache.
 */
package com.ixvelor.sfim.cache;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Iterator;

/**
 * 监听群成员变化
 */
final class TeamMemberObserver implements Observer<TeamMember> {
    final TeamCache owner;

    TeamMemberObserver(TeamCache cache) {
        this.owner = cache;
    }

    @Override
    public final void onEvent(TeamMember member) {
        TeamCache cache = TeamCache.getInstance();
        // Nothing is removed for a null member or a team without cached members, yet listeners are
        // still notified.
        if (member != null && cache.membersByTeam.containsKey(member.getTid())) {
            cache.membersByTeam.get(member.getTid()).remove(member.getAccount());
        }
        Iterator iterator = this.owner.memberListeners.iterator();
        while (iterator.hasNext()) {
            TeamCache.MemberListener listener = (TeamCache.MemberListener) iterator.next();
            listener.onMemberRemoved();
        }
    }
}
