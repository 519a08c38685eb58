// Stand-in for the NIM SDK's TeamInfo: a team record of the store (team.TeamCache); membership and mute are read
// for the account the call is made for.
package com.netease.nimlib.team;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.protocol.model.common.Property;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

public final class TeamInfo implements Team {
    String id;
    String name;
    TeamTypeEnum type = TeamTypeEnum.Normal;
    String creator;
    String introduce;
    String announcement;
    String extension;
    String extServer;
    VerifyTypeEnum verifyType = VerifyTypeEnum.Apply;
    int memberLimit;
    long createTime;
    long updateTime;
    boolean valid = true;
    /** Set by TeamDataHelper; isMyTeam() reads the store instead, for whichever account asks. */
    boolean member;

    /** Tags: 1 id, 3 name, 4 type, 5 creator, 6 member limit, 11 create time, 12 update time, 14 introduce,
     *  15 announcement, 16 verify type, 18 extension, 19 server extension. */
    public static TeamInfo fromProperty(Property property) {
        TeamInfo team = new TeamInfo();
        team.id = property.getString(1);
        team.name = property.getString(3);
        team.type = TeamTypeEnum.typeOfValue(property.getInteger(4));
        team.creator = property.getString(5);
        team.memberLimit = property.getInteger(6);
        team.createTime = property.getLong(11);
        team.updateTime = property.getLong(12);
        team.introduce = property.getString(14);
        team.announcement = property.getString(15);
        team.setVerifyType(property.getInteger(16));
        team.extension = property.getString(18);
        team.extServer = property.getString(19);
        return team;
    }

    public void setVerifyType(int value) {
        verifyType = VerifyTypeEnum.typeOfValue(value);
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public TeamTypeEnum getType() {
        return type;
    }

    @Override
    public String getAnnouncement() {
        return announcement;
    }

    @Override
    public VerifyTypeEnum getVerifyType() {
        return verifyType;
    }

    @Override
    public int getMemberCount() {
        // Counted from the store's members on every call, where the SDK returns the count the
        // server sent with the team.
        return TeamCache.members(id).size();
    }

    @Override
    public boolean isMyTeam() {
        return valid && TeamChecker.isMember(TeamCache.querySelfCreateTime(id));
    }

    @Override
    public boolean mute() {
        synchronized (NimStore.class) {
            return NimStore.of(NimClient.getAccount()).mutedTeams.contains(id);
        }
    }
}
