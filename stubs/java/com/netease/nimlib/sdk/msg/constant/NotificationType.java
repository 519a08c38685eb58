// Stand-in for the NIM SDK's NotificationType: what a team notification message reports.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    InviteMember(0), KickMember(1), LeaveTeam(2), UpdateTeam(3), DismissTeam(4), PassTeamApply(5),
    /**
     * The SDK's enum has more types than these, such as AddTeamManager and RemoveTeamManager.
     */
    TransferOwner(6), AcceptInvite(9);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
