// Stand-in for the NIM SDK's TeamNotifier: tells the TeamServiceObserver observers of the logged-in account.
package com.netease.nimlib.invocation;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.team.TeamInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TeamNotifier {
    private static void notify(String event, Object value) {
        if (NimClient.getStatus() == StatusCode.LOGINED) {
            Dispatcher.notifyObserver("TeamServiceObserver/" + event, value);
        }
    }

    public static void notifyTeamUpdate(TeamInfo team) {
        notify("observeTeamUpdate", Collections.<Team>singletonList(team));
    }

    public static void notifyMembersUpdate(List<? extends TeamMember> members) {
        notify("observeMemberUpdate", new ArrayList<TeamMember>(members));
    }

    public static void notifyTeamRemove(TeamInfo team) {
        notify("observeTeamRemove", team);
    }
}
