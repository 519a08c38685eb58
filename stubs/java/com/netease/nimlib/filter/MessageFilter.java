// Stand-in for the NIM SDK's MessageFilter: no filter is registered by the app, so every session notifies.
package com.netease.nimlib.filter;

public final class MessageFilter {
    public static boolean shouldNotify(String sessionId) {
        return true;
    }
}
