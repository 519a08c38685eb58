// Stand-in for the NIM SDK's ActiveSession: the conversation open on screen, and whether the screen is on.
package com.netease.nimlib;

public final class ActiveSession {
    private static boolean active = true;
    private static String sessionId = "";

    public static synchronized void setActive(boolean isActive) {
        active = isActive;
    }

    public static synchronized boolean isActive() {
        return active;
    }

    /** A SessionIds key, "" for none or "all". */
    public static synchronized String getSessionId() {
        return sessionId;
    }

    public static synchronized void setSessionId(String id) {
        sessionId = id;
    }
}
