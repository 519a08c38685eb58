// Stand-in for the NIM SDK's TeamCache: the store's teams and members, shared by all accounts (guarded by
// NimStore.class), also seen by database.Database as the tables team and tuser.
package com.netease.nimlib.team;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.StandInHooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TeamCache {
    private static final Map<String, TeamInfo> teams = new LinkedHashMap<>();
    private static final Map<String, Map<String, TeamMemberImpl>> members = new HashMap<>();

    public static TeamInfo getTeam(String tid) {
        synchronized (NimStore.class) {
            return teams.get(tid);
        }
    }

    public static TeamMemberImpl getMember(String tid, String account) {
        synchronized (NimStore.class) {
            Map<String, TeamMemberImpl> map = members.get(tid);
            return map == null ? null : map.get(StandInHooks.key(account));
        }
    }

    /** When the acting account joined the team, 0 if it is not a member. */
    public static long querySelfCreateTime(String tid) {
        TeamMemberImpl self = getMember(tid, NimClient.getAccount());
        return self == null ? 0 : self.createTime;
    }

    public static void saveTeams(List<TeamInfo> list) {
        synchronized (NimStore.class) {
            for (TeamInfo team : list) {
                teams.put(team.id, team);
            }
        }
    }

    public static void saveMembers(List<TeamMemberImpl> list) {
        synchronized (NimStore.class) {
            for (TeamMemberImpl member : list) {
                Map<String, TeamMemberImpl> map = members.get(member.tid);
                if (map == null) {
                    map = new LinkedHashMap<>();
                    members.put(member.tid, map);
                }
                map.put(member.account, member);
            }
        }
    }

    public static void clear() {
        synchronized (NimStore.class) {
            teams.clear();
            members.clear();
        }
    }

    public static void deleteTeam(String tid) {
        synchronized (NimStore.class) {
            teams.remove(tid);
            members.remove(tid);
        }
    }

    /** Members in the order they joined. */
    public static List<TeamMemberImpl> members(String tid) {
        synchronized (NimStore.class) {
            Map<String, TeamMemberImpl> map = members.get(tid);
            return map == null ? new ArrayList<TeamMemberImpl>() : new ArrayList<>(map.values());
        }
    }

    /** The member accounts, or null if there is no such team or it was dismissed. */
    public static List<String> memberAccounts(String tid) {
        synchronized (NimStore.class) {
            TeamInfo team = teams.get(tid);
            if (team == null || !team.valid) {
                return null;
            }
            List<String> accounts = new ArrayList<>();
            for (TeamMemberImpl member : members(tid)) {
                accounts.add(member.account);
            }
            return accounts;
        }
    }

    /** The valid teams the account is a member of. */
    public static List<TeamInfo> teamsOf(String account) {
        synchronized (NimStore.class) {
            List<TeamInfo> list = new ArrayList<>();
            for (TeamInfo team : teams.values()) {
                if (team.valid && getMember(team.id, account) != null) {
                    list.add(team);
                }
            }
            return list;
        }
    }

    /** Rows of table team (id, name, creator, valid_flag) or tuser (tid, account, nick), for database.Database. */
    public static List<Map<String, String>> rows(String table) {
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (NimStore.class) {
            if (table.equals("team")) {
                for (TeamInfo team : teams.values()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("id", team.id);
                    row.put("name", team.name);
                    row.put("creator", team.creator);
                    row.put("valid_flag", team.valid ? "1" : "0");
                    rows.add(row);
                }
            } else if (table.equals("tuser")) {
                for (Map<String, TeamMemberImpl> map : members.values()) {
                    for (TeamMemberImpl member : map.values()) {
                        Map<String, String> row = new HashMap<>();
                        row.put("tid", member.tid);
                        row.put("account", member.account);
                        row.put("nick", member.teamNick);
                        rows.add(row);
                    }
                }
            } else {
                throw new IllegalArgumentException("no table " + table);
            }
        }
        return rows;
    }

    public static void deleteRow(String table, Map<String, String> row) {
        synchronized (NimStore.class) {
            if (table.equals("team")) {
                deleteTeam(row.get("id"));
            } else if (members.containsKey(row.get("tid"))) {
                members.get(row.get("tid")).remove(row.get("account"));
            }
        }
    }

    public static void updateRow(String table, Map<String, String> row, String column, String value) {
        synchronized (NimStore.class) {
            if (table.equals("team") && teams.containsKey(row.get("id"))) {
                TeamInfo team = teams.get(row.get("id"));
                if (column.equals("valid_flag")) {
                    team.valid = "1".equals(value);
                } else if (column.equals("name")) {
                    team.name = value;
                } else {
                    throw new IllegalArgumentException("no column team." + column);
                }
            } else if (table.equals("tuser")) {
                TeamMemberImpl member = getMember(row.get("tid"), row.get("account"));
                if (member != null && column.equals("nick")) {
                    member.teamNick = value;
                }
            }
        }
    }
}
