/*
 * Holds one team member and builds it from a tag-keyed Property attachment. teamNick and
 * createTime are package-private, so TeamDataHelper can set them, while outside code reads the
 * nick through getTeamNick.
 */
package com.netease.nimlib.team;

import com.netease.nimlib.protocol.model.common.Property;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

public final class TeamMemberImpl implements TeamMember {

    public String tid;

    public String account;

    public TeamMemberType type;

    String teamNick;

    public int flag;

    long createTime;
    public long updateTime;

    public final void setType(int value) {
        type = TeamMemberType.typeOfValue(value);
    }


    /**
     * Tag layout: 1 team id, 3 account, 5 nick, 4 type, 9 flag, 7 create time, 10 update time.
     */
    public final static TeamMemberImpl fromAttachment(Property property) {
        TeamMemberImpl member = new TeamMemberImpl();
        member.tid = property.getString(1);
        member.account = property.getString(3);
        member.teamNick = property.getString(5);
        member.setType(property.getInteger(4));
        member.flag = property.getInteger(9);
        member.createTime = property.getLong(7);
        member.updateTime = property.getLong(10);

        return member;
    }

    @Override
    public final String getAccount() {
        return account;
    }

    @Override
    public final String getTeamNick() {
        return teamNick;
    }

    @Override
    public final String getTid() {
        return tid;
    }

    @Override
    public final TeamMemberType getType() {
        return type;
    }
}
