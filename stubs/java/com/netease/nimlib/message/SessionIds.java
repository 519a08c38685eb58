// Stand-in for the NIM SDK's SessionIds: the key of a conversation ("type|id", the id in lower case).
package com.netease.nimlib.message;

import java.util.Locale;

public final class SessionIds {
    public static String getKey(String sessionId, int sessionType) {
        return sessionType + "|" + (sessionId == null ? "" : sessionId.toLowerCase(Locale.US));
    }
}
