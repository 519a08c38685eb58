/*
 * Receives the team-list query result. On success it stores the teams in the TeamCache singleton
 * and forwards them; on failure or exception it forwards a code. Either way it only forwards when
 * a callback was given.
 */
package com.ixvelor.sfim.cache;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

import java.util.List;

/**
 * 获取群列表
 */
final class TeamQueryRequest implements RequestCallback {
    final TeamCache owner;
    final TeamCache.TeamQueryCallback callback;

    TeamQueryRequest(TeamCache cache, TeamCache.TeamQueryCallback teamQueryCallback) {
        this.owner = cache;
        this.callback = teamQueryCallback;
    }

    @Override
    public final void onException(Throwable e) {
        if (this.callback != null) {
            // Exceptions are reported as ResponseCode.RES_EXCEPTION; the Throwable itself is not
            // passed on.
            this.callback.onQueryFailed(ResponseCode.RES_EXCEPTION);
        }
    }

    @Override
    public final void onFailed(int code) {
        if (this.callback != null) {
            this.callback.onQueryFailed(code);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        List teams = (List) result;
        TeamCache.getInstance().putTeams(teams);
        if (this.callback != null) {
            this.callback.onQuerySuccess(teams);
        }
    }
}
