/*
 * Receives a single TeamMember result for the announcement screen and passes it to that screen's
 * onMyMemberLoaded. Exceptions and failure codes are dropped, so on error the screen gets no call
 * at all.
 */
package com.ixvelor.sfim.team.activity;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.TeamMember;

final class AnnounceMemberCallback implements RequestCallback<TeamMember> {
    final AdvancedTeamAnnounceActivity activity;

    AnnounceMemberCallback(AdvancedTeamAnnounceActivity advancedTeamAnnounceActivity) {
        this.activity = advancedTeamAnnounceActivity;
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onException(Throwable exception) {
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onFailed(int code) {
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onSuccess(TeamMember result) {
        activity.onMyMemberLoaded(result);
    }
}
