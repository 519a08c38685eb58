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
    public final void onEvent(TeamMember tm) {
        TeamCache cache = TeamCache.getInstance();
        if (tm != null && cache.membersByTeam.containsKey(tm.getTid())) {
            cache.membersByTeam.get(tm.getTid()).remove(tm.getAccount());
        }
        Iterator iterator = this.owner.memberListeners.iterator();
        while (iterator.hasNext()) {
            TeamCache.MemberListener listener = (TeamCache.MemberListener) iterator.next();
            listener.onMemberRemoved();
        }
    }
}
