// Stand-in for the NIM SDK's SyncTimetag: the last sync time kept per key.
package com.netease.nimlib.sync;

import java.util.HashMap;
import java.util.Map;

public final class SyncTimetag {
    private static final Map<String, Long> timetags = new HashMap<>();

    public static synchronized void save(String key, long time) {
        timetags.put(key, time);
    }
}
