/*
 * Orders member accounts with the creation screen's ownerAccount first and the rest by
 * String.compareTo. For example, with owner "m" and others "b" and "a", the order is "m", "a",
 * "b".
 */
package com.ixvelor.sfim.team.activity;

import java.util.Comparator;

final class MemberNameComparator implements Comparator<String> {
    final AdvancedTeamCreateActivity activity;

    MemberNameComparator(AdvancedTeamCreateActivity advancedTeamCreateActivity) {
        this.activity = advancedTeamCreateActivity;
    }

    @Override // java.util.Comparator
    public int compare(String a, String b) {
        if (this.activity.ownerAccount.equals(a)) {
            return -1;
        }
        return this.activity.ownerAccount.equals(b) ? 1 : a.compareTo(b);
    }
}
