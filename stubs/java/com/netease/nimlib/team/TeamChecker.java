// Stand-in for the NIM SDK's TeamChecker: membership by join time, and the mute setting of the acting account.
package com.netease.nimlib.team;

public final class TeamChecker {
    /** A member has a join (create) time; 0 means not a member. */
    public static boolean isMember(long createTime) {
        return createTime > 0;
    }

    public static boolean isMuted(TeamInfo team) {
        return team != null && team.mute();
    }
}
