/*
 * Orders account strings with the team owner first and the rest by String.compareTo, reading
 * ownerId from the activity at each comparison.
 */
package com.ixvelor.sfim.team.activity;

import java.util.Comparator;

/**
 * 群主在前，其余按帐号排序
 */
final class MemberComparator implements Comparator<String> {
    final NormalTeamInfoActivity activity;

    MemberComparator(NormalTeamInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(String a, String b) {
        if (activity.ownerId.equals(a)) {
            return -1;
        }
        // With owner "c", compare("a", "c") gives 1, and compare("a", "b") gives
        // "a".compareTo("b"), a negative number.
        return activity.ownerId.equals(b) ? 1 : a.compareTo(b);
    }
}
