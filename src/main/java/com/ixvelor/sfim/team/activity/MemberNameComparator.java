package com.ixvelor.sfim.team.activity;

import java.util.Comparator;

final class MemberNameComparator implements Comparator {
    final AdvancedTeamCreateActivity activity;

    MemberNameComparator(AdvancedTeamCreateActivity advancedTeamCreateActivity) {
        this.activity = advancedTeamCreateActivity;
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        // The owner account sorts first; all other accounts follow String.compareTo order, e.g.
        // "b" before "c".
        if (this.activity.ownerAccount.equals(str)) {
            return -1;
        }
        return this.activity.ownerAccount.equals(str2) ? 1 : str.compareTo(str2);
    }
}
