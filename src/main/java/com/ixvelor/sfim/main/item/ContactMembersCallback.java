/*
 * Draws the group head of a ContactItem row from a team member query. A non-empty member list goes
 * to setMembers, while a null or empty list, a failure code or an exception all show the default
 * head.
 */
package com.ixvelor.sfim.main.item;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

final class ContactMembersCallback implements RequestCallback {

    final ContactItem.QueryMembersTask task;

    ContactMembersCallback(ContactItem.QueryMembersTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(Object o) {
        List<TeamMember> members = (List) o;
        if (members != null && members.size() > 0) {
            task.outer.groupHead.setMembers(members);
        } else {
            task.outer.groupHead.showDefaultHead();
        }
    }

    @Override
    public final void onFailed(int code) {
        task.outer.groupHead.showDefaultHead();
    }

    @Override
    public final void onException(Throwable exception) {
        task.outer.groupHead.showDefaultHead();
    }


}
