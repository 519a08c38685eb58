/*
 * Takes the team's member list and feeds it to the info screen. A null or empty list closes the
 * screen. Otherwise the member grid is shown, and every account is collected in the received order
 * and passed to refreshMembers. The member typed as owner is recorded in ownerId.
 */
package com.ixvelor.sfim.team.activity;

import android.view.View;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表
 *
 */
final class MemberListCallback implements RequestCallback<List<TeamMember>> {
    final NormalTeamInfoActivity activity;

    MemberListCallback(NormalTeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onException(Throwable exception) {
        // Exceptions and failure codes are only logged, and the screen gets no call.
        LogUtil.AppLogger.w("TeamInfoActivity", "request team member list exception :" + exception.getMessage());
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onFailed(int code) {
        LogUtil.AppLogger.w("TeamInfoActivity", "request team member list failed :" + code);
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onSuccess(List<TeamMember> list) {
        if (list == null || list.isEmpty()) {
            LogUtil.AppLogger.w("TeamInfoActivity", "queryMemberList empty");
            activity.finish();
            return;
        }
        activity.membersGridView.setVisibility(View.VISIBLE);
        ArrayList accounts = new ArrayList();
        for (TeamMember teamMember : list) {
            // If several members are typed as owner, the last one is kept in ownerId.
            // setupTeamManager runs for each owner entry that matches the signed-in account.
            if (teamMember.getType() == TeamMemberType.Owner) {
                activity.ownerId = teamMember.getAccount();
                // The team-management controls are set up only when AppContext.account is the
                // owner.
                if (activity.ownerId.equals(AppContext.account)) {
                    activity.setupTeamManager();
                }
            }
            // Owners are not kept apart: every member, the owner included, is added to accounts.
            accounts.add(teamMember.getAccount());
        }
        activity.refreshMembers(accounts, true);
    }
}
