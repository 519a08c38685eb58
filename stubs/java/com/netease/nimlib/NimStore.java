// The NIM SDK stand-in's in-memory store, one per process and shared by all accounts: each account's
// conversations, recent contacts, system messages and muted teams (teams themselves are in team.TeamCache).
// Guard every use with synchronized (NimStore.class).
package com.netease.nimlib;

import com.netease.nimlib.message.IMMessageImpl;
import com.netease.nimlib.message.RecentContactImpl;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NimStore {
    public static final class AccountData {
        /** Messages by session key (SessionIds.getKey), oldest first. */
        public final Map<String, List<IMMessageImpl>> sessions = new HashMap<>();
        public final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
        /** Newest first. */
        public final List<SystemMessage> systemMessages = new ArrayList<>();
        public final Set<String> mutedTeams = new HashSet<>();
        /** Session key the user has open (MsgService.setChattingAccount), "" for none, "all" for all. */
        public String chattingKey = "";

        public List<IMMessageImpl> session(String key) {
            List<IMMessageImpl> list = sessions.get(key);
            if (list == null) {
                list = new ArrayList<>();
                sessions.put(key, list);
            }
            return list;
        }
    }

    private static final Map<String, AccountData> accounts = new HashMap<>();
    private static long nextId = 1;

    public static synchronized AccountData of(String account) {
        String key = StandInHooks.key(account);
        AccountData data = accounts.get(key);
        if (data == null) {
            data = new AccountData();
            accounts.put(key, data);
        }
        return data;
    }

    static synchronized void clear() {
        accounts.clear();
    }

    public static synchronized long nextId() {
        return nextId++;
    }
}
