// Stand-in for the NIM SDK's SystemMessageType: team invitations and applications.
package com.netease.nimlib.sdk.msg.constant;

public enum SystemMessageType {
    /**
     * Only team kinds exist here; the SDK's enum also has friend requests such as AddFriend.
     */
    ApplyJoinTeam, RejectTeamApply, TeamInvite, DeclineTeamInvite
}
