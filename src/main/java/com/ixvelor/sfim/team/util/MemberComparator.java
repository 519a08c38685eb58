/*
 * Orders team members by their rank in TeamHelper.memberRank, lowest first: owners, then managers,
 * normal members and applicants. A null member sorts after any non-null one.
 */
package com.ixvelor.sfim.team.util;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Comparator;

final class MemberComparator implements Comparator<TeamMember> {
    @Override
    public int compare(TeamMember lhs, TeamMember rhs) {
        if (lhs == null) {
            return 1;
        }
        if (rhs == null) {
            return -1;
        }

        int lv = TeamHelper.memberRank.get(lhs.getType());
        int rv = TeamHelper.memberRank.get(rhs.getType());

        return lv - rv;
    }
}
