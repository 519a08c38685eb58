/*
 * Turns a session id into display text. In a P2P session your own account gets a fixed string and
 * other accounts get FriendCache's name. Team sessions use TeamCache's name, and any other type
 * returns the id unchanged.
 */
package com.ixvelor.sfim.main.helper;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.cache.TeamCache;

public final class SessionNameResolver
{

    public static String getDisplayName(String sessionId, SessionTypeEnum sessionType)
    {
        if (sessionType == SessionTypeEnum.P2P)
        {
            // sessionId must be non-null for P2P sessions, because equals is called on it.
            if (sessionId.equals(AppContext.account))
            {
                return AppContext.context.getResources().getString(R.string.computer);
            }
            // The parameter is reassigned so the shared return below gives the friend's display
            // name.
            sessionId = FriendCache.getInstance().getDisplayName(sessionId);
        } else
        if (sessionType == SessionTypeEnum.Team)
        {
            return TeamCache.getInstance().getTeamName(sessionId);
        }
        return sessionId;
    }
}
