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
        Iterator iterator = members.iterator();
        while (iterator.hasNext()) {
            TeamMember tm = (TeamMember) iterator.next();
            cache.putTeamMember(tm);
        }
        Iterator iterator2 = this.owner.memberListeners.iterator();
        while (iterator2.hasNext()) {
            TeamCache.MemberListener listener = (TeamCache.MemberListener) iterator2.next();
            listener.onMembersChanged();
        }
    }
}
