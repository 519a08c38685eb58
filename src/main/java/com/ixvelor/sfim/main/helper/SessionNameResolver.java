package com.ixvelor.sfim.main.helper;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.cache.TeamCache;

public final class SessionNameResolver
{

    public static String getDisplayName(String s, SessionTypeEnum sessiontypeenum)
    {
        // A null account throws for P2P sessions because of equals. Other session types return the
        // id unchanged.
        if (sessiontypeenum == SessionTypeEnum.P2P)
        {
            // A session with your own account is labelled with the computer string instead of a
            // friend name.
            if (s.equals(AppContext.account))
            {
                return AppContext.context.getResources().getString(R.string.computer);
            }
            s = FriendCache.getInstance().getDisplayName(s);
        } else
        if (sessiontypeenum == SessionTypeEnum.Team)
        {
            return TeamCache.getInstance().getTeamName(s);
        }
        return s;
    }
}
