/*
 * Holds the user's teams by id, guarded by a read-write lock, and their members in a nested map of
 * team id to account to TeamMember. queryTeams fills the team map through TeamQueryRequest. The
 * four Observer fields made in the constructor write SDK change events into the cache before
 * notifying TeamListener or MemberListener objects. Missing members are fetched on demand from
 * TeamService and kept, and display names fall back from team nick to FriendCache.
 */
package com.ixvelor.sfim.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 群信息缓存
 */
public final class TeamCache {
    /**************************** 单例 ****************************/

    private static TeamCache instance;

    /**
     * Built on the first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized TeamCache getInstance() {
        if (instance == null) {
            instance = new TeamCache();
        }
        return instance;
    }

    /**
     * Public, so more instances can exist; their observers still write into getInstance() but
     * notify their own listeners.
     */
    public TeamCache() {
        this.teamListeners = new ArrayList<>();
        this.memberListeners = new ArrayList<>();

        // 观察者
        this.teamListObserver = new TeamListObserver(this);
        this.teamRemoveObserver = new TeamObserver(this);
        this.memberListObserver = new TeamMemberListObserver(this);
        this.memberRemoveObserver = new TeamMemberObserver(this);

        this.teamsById = new HashMap<>();
        this.lock = new ReentrantReadWriteLock();
        this.membersByTeam = new HashMap<>();
    }

    /**************************** Public API ****************************/

    /**
     * 获取群信息
     */
    public Team getTeam(final String id) {
        this.lock.readLock().lock();
        Team team = this.teamsById.get(id);
        this.lock.readLock().unlock();
        return team;
    }

    /**
     * On a miss, asks TeamService and stores the answer even when null; containsKey is then true,
     * so later calls return null without asking again. An unknown tid first gets an empty inner
     * map.
     */
    public TeamMember getTeamMember(String tid, String account) {
        Map<String, TeamMember> members = this.membersByTeam.get(tid);
        if (members == null) {
            members = new HashMap<>();
            this.membersByTeam.put(tid, members);
        }
        if (!members.containsKey(account)) {
            TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, account);
            members.put(account, member);
        }
        return members.get(account);
    }

    /**
     * 获取特定类型的群列表
     */
    public List<Team> getTeamsByType(final TeamTypeEnum teamType) {
        List<Team> teams = new ArrayList<>();
        this.lock.readLock().lock();
        for (Team t : this.teamsById.values()) {
            // Only teams where isMyTeam is true and the type equals teamType are returned, in a
            // new list.
            if (t.isMyTeam()) {
                if (t.getType() == teamType) {
                    teams.add(t);
                }
            }
        }
        this.lock.readLock().unlock();
        return teams;
    }

    public void putTeam(Team team) {
        if (team != null) {
            this.lock.writeLock().lock();
            this.teamsById.put(team.getId(), team);
            this.lock.writeLock().unlock();
        }
    }

    /**
     * The team's inner map is created on first use; a member with the same account replaces the
     * earlier one.
     */
    public void putTeamMember(TeamMember member) {
        if (member != null) {
            Map<String, TeamMember> members = this.membersByTeam.get(member.getTid());
            if (members == null) {
                members = new HashMap<>();
                this.membersByTeam.put(member.getTid(), members);
            }
            members.put(member.getAccount(), member);
        }
    }

    /**
     * 填充群信息缓存
     */
    public void queryTeams(TeamQueryCallback callback) {
        // The callback gets the loaded teams after they are stored, or a failure code.
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new TeamQueryRequest(this, callback));
    }

    /**************************** Listeners ****************************/

    /**
     * 群列表查询回调
     */
    public interface TeamQueryCallback {
        /**
         * Receives the SDK code, or ResponseCode.RES_EXCEPTION when the request threw.
         */
        void onQueryFailed(int code);

        void onQuerySuccess(List<Team> teams);
    }

    /**
     * 群信息变更
     */
    public interface TeamListener {
        void onTeamUpdated(Team team);

        void onTeamsUpdated(List<Team> teams);
    }

    /**
     * 群成员信息变更
     */
    public interface MemberListener {
        /**
         * Called once per member-list event, not once per member.
         */
        void onMembersChanged();

        /**
         * Also called when the removed member was null or its team had no cached members.
         */
        void onMemberRemoved();
    }

    /**************************** Helper ****************************/

    List<TeamListener> teamListeners;
    List<MemberListener> memberListeners;
    public Observer<List<Team>> teamListObserver;
    public Observer<Team> teamRemoveObserver;
    public Observer<List<TeamMember>> memberListObserver;
    public Observer<TeamMember> memberRemoveObserver;

    /**
     * 群缓存
     */
    public Map<String, Team> teamsById;

    /**
     * 线程锁，保证多线程时数据一致性
     */
    public ReadWriteLock lock;

    /**
     * 群成员
     */
    public Map<String, Map<String, TeamMember>> membersByTeam;

    /**
     * Adding a listener already present, by equals, has no effect.
     */
    public void addTeamListener(TeamListener listener) {
        if (!this.teamListeners.contains(listener)) {
            this.teamListeners.add(listener);
        }
    }

    public void addMemberListener(MemberListener listener) {
        if (!this.memberListeners.contains(listener)) {
            this.memberListeners.add(listener);
        }
    }

    /**
     * Null or empty lists and null elements are skipped; the write lock covers the whole batch, so
     * locked readers see all of it or none.
     */
    public void putTeams(List<Team> teams) {
        if (teams != null && !teams.isEmpty()) {
            this.lock.writeLock().lock();
            for (Team t : teams) {
                if (t != null) {
                    this.teamsById.put(t.getId(), t);
                }
            }
            this.lock.writeLock().unlock();
        }
    }

    /**
     * Gives the name, the team's id when the name is empty, or the given id unchanged when the
     * team is not cached.
     */
    public String getTeamName(String teamId) {
        Team team = this.getTeam(teamId);
        if (team != null) {
            if (TextUtils.isEmpty(team.getName())) {
                teamId = team.getId();
            } else {
                teamId = team.getName();
            }
        }
        return teamId;
    }

    public String getUserDisplayName(String teamId, String account) {
        // The logged-in account shows as the R.string.me text; others go through getMemberNick.
        return account.equals(AppContext.account) ? AppContext.context.getResources().getString(R.string.me) : getMemberNick(teamId, account);
    }

    public void removeTeamListener(TeamListener listener) {
        this.teamListeners.remove(listener);
    }

    public void removeMemberListener(MemberListener listener) {
        this.memberListeners.remove(listener);
    }

    public String getMemberNick(String teamId, String account) {
        Team team = this.getTeam(teamId);
        // Only Advanced teams consult the member's team nick, which may trigger getTeamMember's
        // TeamService query; other teams, uncached teams and empty nicks fall back to
        // FriendCache.getShowName.
        if (team != null && team.getType() == TeamTypeEnum.Advanced) {
            TeamMember member = this.getTeamMember(teamId, account);
            if (member != null && !TextUtils.isEmpty(member.getTeamNick()))
                return member.getTeamNick();
        }
        return FriendCache.getInstance().getShowName(account);
    }

    /**
     * Returns a new list, empty when the team has no cached members, in HashMap order.
     */
    public List<TeamMember> getTeamMembers(String teamId) {
        List<TeamMember> teamMembers = new ArrayList<>();
        Map<String, TeamMember> members = this.membersByTeam.get(teamId);
        if (members != null && !members.values().isEmpty()) {
            teamMembers.addAll(members.values());
        }
        return teamMembers;
    }


}
