package com.ixvelor.sfim.contact.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.team.model.Team;

/**
 * 群列表项的数据
 */
public final class TeamData implements ContactData {
    private final Team team;

    public TeamData(Team team) {
        this.team = team;
    }

    @Override
    public String getAccount() {
        return team.getId();
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public String getDisplayName() {
        return TextUtils.isEmpty(team.getName()) ? team.getId() : team.getName();
    }
}
