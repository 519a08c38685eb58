// Stand-in for the NIM SDK's Team: a team as the logged-in account sees it.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;

import java.io.Serializable;

/**
 * Only these getters exist here; the SDK's Team also gives such things as the creator, the
 * introduction and the member limit.
 */
public interface Team extends Serializable {
    String getId();

    String getName();

    TeamTypeEnum getType();

    /** The app keeps a JSON array of announcements here. */
    String getAnnouncement();

    VerifyTypeEnum getVerifyType();

    int getMemberCount();

    /** True while the logged-in account is a member of this (not dismissed) team. */
    boolean isMyTeam();

    /** True if the logged-in account turned this team's message notifications off. */
    boolean mute();
}
