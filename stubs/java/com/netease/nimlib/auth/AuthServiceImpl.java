// Stand-in for the NIM SDK's AuthService: a login succeeds only with the token the backend issued (StandInHooks).
package com.netease.nimlib.auth;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.invocation.InvocationFutureImpl;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class AuthServiceImpl implements AuthService {
    /** How long the automatic login's answer takes to arrive. */
    public static final long AUTO_LOGIN_ANSWER_MILLIS = 500;

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        // Unlike the real SDK, which asks the NIM server and answers later, this stub checks the
        // token only against those recorded by StandInHooks.issueToken and records the login
        // before returning; any other token fails with 302.
        if (info == null || !StandInHooks.isValidToken(info.getAccount(), info.getToken())) {
            return InvocationFutureImpl.failed(ResponseCode.RES_EUIDPASS);
        }
        NimClient.setLogin(StandInHooks.key(info.getAccount()), StatusCode.LOGINED);
        return InvocationFutureImpl.success(info);
    }

    /**
     * The login NIMClient.init makes with the saved LoginInfo. The account's local data opens at once (LOGINING); the
     * server's answer arrives later, as over the network, to the observers registered by then: LOGINED, or for a
     * stale token PWD_ERROR, logged out. A login or logout made meanwhile stands.
     */
    public static void autoLogin(LoginInfo info) {
        final String account = StandInHooks.key(info.getAccount());
        final boolean valid = StandInHooks.isValidToken(account, info.getToken());
        NimClient.setLogin(account, StatusCode.LOGINING);
        Dispatcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NimClient.getStatus() == StatusCode.LOGINING) {
                    NimClient.setLogin(valid ? account : null, valid ? StatusCode.LOGINED : StatusCode.PWD_ERROR);
                }
            }
        }, AUTO_LOGIN_ANSWER_MILLIS);
    }

    @Override
    public void logout() {
        NimClient.setLogin(null, StatusCode.UNLOGIN);
    }
}
