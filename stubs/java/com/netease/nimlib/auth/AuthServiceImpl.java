// Stand-in for the NIM SDK's AuthService: a login succeeds only with the token the backend issued (StandInHooks).
package com.netease.nimlib.auth;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.invocation.InvocationFutureImpl;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class AuthServiceImpl implements AuthService {
    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || !StandInHooks.isValidToken(info.getAccount(), info.getToken())) {
            return InvocationFutureImpl.failed(ResponseCode.RES_EUIDPASS);
        }
        NimClient.setLogin(StandInHooks.key(info.getAccount()), StatusCode.LOGINED);
        return InvocationFutureImpl.success(info);
    }

    /** The login NIMClient.init makes with the saved LoginInfo; a stale token leaves status PWD_ERROR. */
    public static void autoLogin(LoginInfo info) {
        if (StandInHooks.isValidToken(info.getAccount(), info.getToken())) {
            NimClient.setLogin(StandInHooks.key(info.getAccount()), StatusCode.LOGINED);
        } else {
            NimClient.setLogin(null, StatusCode.PWD_ERROR);
        }
    }

    @Override
    public void logout() {
        NimClient.setLogin(null, StatusCode.UNLOGIN);
    }
}
