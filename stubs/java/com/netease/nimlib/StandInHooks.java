// Public hooks of the in-process NIM SDK stand-in, for the backend stand-in and for tests:
//   issueToken(account, token)  the backend records each IM token it hands out at login; AuthService.login
//                               (and the auto-login of NIMClient.init) accepts only a recorded token, else 302.
//   actAs(account, runnable)   runs service calls (sendMessage, applyJoinTeam, acceptInvite, ...) as another
//                               account without logging it in: the other side of a conversation; events for the
//                               logged-in account reach its observers as usual.
//   kickOut(account, code)      if that account is logged in here, logs it out and tells observeOnlineStatus the
//                               code (StatusCode.KICKOUT, FORBIDDEN, ...).
//   reset()                     empties the store (messages, recents, system messages, teams), the tokens, the
//                               observers and the login, for the next test in the same JVM.
// Accounts are compared in lower case, as the store keeps them.
package com.netease.nimlib;

import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.notification.NotificationHelper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.team.TeamCache;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class StandInHooks {
    private static final Map<String, String> tokens = new HashMap<>();

    public static String key(String account) {
        return account == null ? null : account.toLowerCase(Locale.US);
    }

    public static synchronized void issueToken(String account, String token) {
        tokens.put(key(account), token);
    }

    public static synchronized boolean isValidToken(String account, String token) {
        return token != null && token.equals(tokens.get(key(account)));
    }

    public static void actAs(String account, Runnable calls) {
        String previous = NimClient.actAs(key(account));
        try {
            calls.run();
        } finally {
            NimClient.actAs(previous);
        }
    }

    public static void reset() {
        synchronized (StandInHooks.class) {
            tokens.clear();
        }
        NimStore.clear();
        TeamCache.clear();
        Dispatcher.clear();
        NimClient.reset();
        ActiveSession.setSessionId("");
        ActiveSession.setActive(true);
        try {
            // the status-bar helper holds the context of the application it was made for
            Field helper = NotificationHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void kickOut(String account, StatusCode code) {
        if (NimClient.isLoggedIn(account)) {
            NimClient.setLogin(null, code);
        }
    }
}
