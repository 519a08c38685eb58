/*
 * Parses team data from JSON and from tag-keyed Property attachments, and applies it to the
 * TeamCache, the database and observers. Team and member updates are written to the cache and then
 * announced through TeamNotifier. Removals run SQL against the team and tuser tables and reset the
 * team's sync timetag. Saving any member first runs syncSelfFlag, so a change in the current
 * account's own membership is pushed to the team's member flag and announced. parseAttachment and
 * updateTeamAttachment do nothing when the member or team is not cached.
 */
package com.netease.nimlib.team;

import android.text.TextUtils;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.database.util.TeamIdUtils;
import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.invocation.TeamNotifier;
import com.netease.nimlib.protocol.model.common.Property;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sync.SyncTimetag;
import com.netease.nimlib.util.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class TeamDataHelper {

    /**
     * Each JSON key is parsed as an integer tag, and its value is stored as a string under that
     * tag; for example {"3":"abc"} gives tag 3 with "abc". A key that is not a number makes
     * Integer.parseInt throw.
     */
    public static Property jsonToAttachment(JSONObject data) {
        Property attachment = new Property();

        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            attachment.put(Integer.parseInt(key), JsonUtils.getString(data, key));
        }

        return attachment;
    }

    /**
     * Expects the team fields as an object under "tinfo". Empty content, a missing tinfo object or
     * a non-numeric key all end in null.
     */
    public static TeamInfo parseTeam(String content) {
        TeamInfo team = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                json = json.getJSONObject("tinfo");
                team = TeamInfo.fromProperty(jsonToAttachment(json));
            } catch (Exception e) {
                // malformed content yields no team
            }
        }
        return team;
    }

    /**
     * Tags 1 and 3 pick the cached member by team id and account, as in
     * TeamMemberImpl.fromAttachment. Only the nick (5) and create time (7) are copied, and each
     * only when present.
     */
    public static void parseAttachment(Property attachment) {
        TeamMemberImpl member = TeamCache.getMember(attachment.getString(1), attachment.getString(3));
        if (member != null) {
            if (attachment.has(5)) {
                member.teamNick = attachment.getString(5);
            }
            if (attachment.has(7)) {
                member.createTime = attachment.getLong(7);
            }
            saveMember(member);
        }
    }

    public static void saveTeam(TeamInfo team) {
        // The member flag is recomputed from the stored create time of the current account, so it
        // follows the latest member rows.
        team.member = TeamChecker.isMember(TeamCache.querySelfCreateTime(team.getId()));
        List<TeamInfo> teams = new ArrayList<>(1);
        teams.add(team);
        TeamCache.saveTeams(teams);
        TeamNotifier.notifyTeamUpdate(team);
    }

    public static void saveMember(TeamMemberImpl member) {
        // Runs before the save, so a change in the current account's own membership is announced
        // as a team update first.
        syncSelfFlag(member);
        List<TeamMemberImpl> members = new ArrayList<>(1);
        members.add(member);
        TeamCache.saveMembers(members);
        List<TeamMemberImpl> updated = new ArrayList<>(1);
        updated.add(member);
        TeamNotifier.notifyMembersUpdate(updated);
    }

    public static void updateTeamAttachment(String tid, Property attachment) {
        TeamInfo team = TeamCache.getTeam(tid);
        if (team != null) {
            // Tags not in the switch are ignored. Tags 12 and 16 are read as numbers through the
            // tag, and the rest as the raw string at index i.
            for (int i = 0; i < attachment.values.size(); i++) {
                int type = attachment.values.keyAt(i);
                switch (type) {
                    case 3:
                        team.name = attachment.valueAt(i);
                        break;
                    case 14:
                        team.introduce = attachment.valueAt(i);
                        break;
                    case 16:
                        team.setVerifyType(attachment.getInteger(type));
                        break;
                    case 15:
                        team.announcement = attachment.valueAt(i);
                        break;
                    case 18:
                        team.setExtension(attachment.valueAt(i));
                        break;
                    case 19:
                        team.extServer = attachment.valueAt(i);
                        break;
                    case 12:
                        team.updateTime = attachment.getLong(type);
                        break;
                }
            }
            saveTeam(team);
        }
    }

    public static void deleteMember(String tid, String account) {
        String sql = "delete from tuser where tid='" + TeamIdUtils.escape(tid) + "' and account='" +
                TeamIdUtils.escape(account) + "'";
        DatabaseManager.getInstance().getDatabase().exec(sql);
        // The removal notice carries a member with only the team id and account set.
        TeamMemberImpl member = new TeamMemberImpl();
        member.tid = tid;
        member.account = account;
        String key = TeamServiceObserver.class.getSimpleName() + "/" + "observeMemberRemove";
        Dispatcher.notifyObserver(key, member);
    }

    public static void deleteMembers(String tid, List<String> accounts) {
        for (String account : accounts) {
            deleteMember(tid, account);
        }
    }

    /**
     * Whichever branch runs, every tuser row of the team is then deleted and its sync timetag is
     * set back to 0.
     */
    public static void removeTeam(String tid, boolean pending, boolean notifyUI) {
        // Read before the cache may drop it, so the remove notice carries the team.
        TeamInfo team = TeamCache.getTeam(tid);
        String sql;
        if (pending) {
            // keep the team row but mark it invalid
            sql = "UPDATE team set valid_flag='0' where id='" + TeamIdUtils.escape(tid) + "'" ;
            DatabaseManager.getInstance().getDatabase().exec(sql);
        } else {
            TeamCache.deleteTeam(tid);
        }
        sql = "delete from tuser where tid='" + TeamIdUtils.escape(tid) + "'";
        DatabaseManager.getInstance().getDatabase().exec(sql);

        SyncTimetag.save(tid, 0);

        if (notifyUI) {
            TeamNotifier.notifyTeamRemove(team);
        }
    }

    /**
     * Every record gets syncSelfFlag before the list is saved and announced in one batch.
     */
    public static void saveMembers(ArrayList<TeamMemberImpl> data) {
        for (TeamMemberImpl member : data) {
            syncSelfFlag(member);
        }
        TeamCache.saveMembers(data);
        TeamNotifier.notifyMembersUpdate(data);
    }

    /**
     * Only the current account's record matters. If the membership implied by its create time
     * differs from the one implied by the stored self create time, the cached team's member flag
     * is set to the new value and a team update is sent. The team itself is not saved here.
     */
    private static void syncSelfFlag(TeamMemberImpl record) {
        if (record.getAccount().equals(NimClient.getAccount())) {
            boolean member = TeamChecker.isMember(record.createTime);
            if (TeamChecker.isMember(TeamCache.querySelfCreateTime(record.getTid())) != member) {
                TeamInfo team = TeamCache.getTeam(record.getTid());
                if (team != null) {
                    team.member = member;
                    TeamNotifier.notifyTeamUpdate(team);
                }
            }
        }
    }

}
