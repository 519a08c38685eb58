/*
 * Stores each member from a member-list event in the TeamCache singleton, then tells every
 * MemberListener of the owning cache, once per event, that members changed.
 */
package com.ixvelor.sfim.cache;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Iterator;
import java.util.List;

/**
 * 监听群成员列表变化
 */
final class TeamMemberListObserver implements Observer<List<TeamMember>> {
    final TeamCache owner;

    TeamMemberListObserver(TeamCache cache) {
        this.owner = cache;
    }

    @Override
    public final void onEvent(List<TeamMember> members) {
        TeamCache cache = TeamCache.getInstance();
        Iterator memberIterator = members.iterator();
        while (memberIterator.hasNext()) {
            TeamMember member = (TeamMember) memberIterator.next();
            // putTeamMember skips null members and creates a team's inner map when needed.
            cache.putTeamMember(member);
        }
        Iterator listenerIterator = this.owner.memberListeners.iterator();
        while (listenerIterator.hasNext()) {
            TeamCache.MemberListener listener = (TeamCache.MemberListener) listenerIterator.next();
            // Listeners get no details; they must read the cache again.
            listener.onMembersChanged();
        }
    }
}
