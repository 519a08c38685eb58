package com.ixvelor.sfim.contact.query;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.contact.model.ContactData;
import com.ixvelor.sfim.contact.model.TeamData;
import com.ixvelor.sfim.contact.ui.provider.DataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 按类型取数据：1 好友(FriendCache)，2 我加入的群(TeamCache)
 */
public final class TeamQuery implements DataProvider {
    private final int[] itemTypes;

    public TeamQuery(int... itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public List<ContactData> provide() {
        List<ContactData> list = new ArrayList<>();
        for (int type : itemTypes) {
            if (type == 1) {
                list.addAll(FriendCache.getInstance().getFriendList());
            } else if (type == 2) {
                for (TeamTypeEnum teamType : TeamTypeEnum.values()) {
                    for (Team team : TeamCache.getInstance().getTeamsByType(teamType)) {
                        list.add(new TeamData(team));
                    }
                }
            }
        }
        return list;
    }
}
