/*
 * Receives a group's member list and asks for user info for each member missing from the local
 * contact store. It then requests presence statuses for every member account in one call; failures
 * and exceptions are ignored.
 */
package com.ixvelor.sfim.session.activity;

import com.alibaba.fastjson.JSONArray;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.presence.PresenceManager;

import java.util.ArrayList;
import java.util.List;

final class TeamMembersCallback implements RequestCallback {
    final TeamMessageActivity activity;

    TeamMembersCallback(TeamMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onException(Throwable exception) {}

    @Override
    public final void onFailed(int code) {}

    @Override
    public final void onSuccess(Object result) {
        List<TeamMember> members = (List<TeamMember>) result;
        // Stored on the activity so later lookups use the same contact store.
        activity.contactRepo = AppDataManager.getInstance().contactDao;

        // 本地没有的成员信息向服务器请求，并收集所有成员的account
        List<Object> accounts = new ArrayList<>();
        for (TeamMember member : members) {
            UserInfo friend = activity.contactRepo.findBuddy(member.getAccount());
            if (friend == null) {
                TeamMessageActivity.requestUserInfo(activity, member.getAccount());
            }
            // Added whether or not the member was found locally, so the status request covers the
            // full list, duplicates included.
            accounts.add(member.getAccount());
        }
        PresenceManager.getInstance().fetchStatuses(new JSONArray(accounts));
    }
}
