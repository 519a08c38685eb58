// Stand-in for the NIM SDK's TeamService implementation over TeamCache: changes go through TeamDataHelper, the
// members get a notification message, invitations and applications become system messages of their receivers.
// A Normal team (discussion group) is Free to join by default, an Advanced team by Apply.
package com.netease.nimlib.team;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.invocation.InvocationFutureImpl;
import com.netease.nimlib.invocation.TeamNotifier;
import com.netease.nimlib.message.IMMessageImpl;
import com.netease.nimlib.msg.MsgServiceImpl;
import com.netease.nimlib.msg.SystemMessageServiceImpl;
import com.netease.nimlib.protocol.model.common.Property;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every call here changes the in-memory store before it returns, in the caller's thread; the SDK
 * instead sends a request to the server, which applies the change and answers later.
 */
public final class TeamServiceImpl implements TeamService {
    /**
     * Fixed limits chosen by team type; in the SDK a team's member limit comes from the server.
     */
    private static final int NORMAL_LIMIT = 50;
    private static final int ADVANCED_LIMIT = 200;

    private static String me() {
        return NimClient.getAccount();
    }

    private static boolean isManager(TeamMemberImpl member) {
        return member != null && (member.type == TeamMemberType.Owner || member.type == TeamMemberType.Manager);
    }

    private static TeamMemberImpl newMember(String tid, String account, TeamMemberType type) {
        TeamMemberImpl member = new TeamMemberImpl();
        member.tid = tid;
        member.account = StandInHooks.key(account);
        member.type = type;
        member.createTime = System.currentTimeMillis();
        member.updateTime = member.createTime;
        return member;
    }

    /** 0 if the account may act in the team as a member, else the failure code. */
    private static int checkMember(TeamInfo team, String account) {
        if (team == null || !team.valid) {
            return ResponseCode.RES_TEAM_ENOTEXIST;
        }
        return TeamCache.getMember(team.id, account) == null ? ResponseCode.RES_TEAM_EMEMBER_NOTEXIST : 0;
    }

    /** 0 if the account may act in the team as its owner or a manager, else the failure code. */
    private static int checkManager(TeamInfo team, String account) {
        int code = checkMember(team, account);
        return code == 0 && !isManager(TeamCache.getMember(team.id, account)) ? ResponseCode.RES_TEAM_ENACCESS : code;
    }

    /** Adds the accounts as Normal members and tells the team (plus the new members) with a notification. */
    private static void join(TeamInfo team, List<String> accounts, NotificationType type) {
        ArrayList<TeamMemberImpl> joined = new ArrayList<>();
        for (String account : accounts) {
            joined.add(newMember(team.id, account, TeamMemberType.Normal));
        }
        TeamDataHelper.saveMembers(joined);
        notifyTeam(team, type, accounts, accounts);
    }

    /** A notification message from the acting account, kept by every member and the extra receivers. */
    private static void notifyTeam(TeamInfo team, NotificationType type, List<String> targets, List<String> extraReceivers) {
        IMMessageImpl message = new IMMessageImpl();
        message.sessionId = team.id;
        message.sessionType = SessionTypeEnum.Team;
        message.msgType = MsgTypeEnum.notification;
        message.fromAccount = me();
        message.time = System.currentTimeMillis();
        message.status = MsgStatusEnum.success;
        message.attachment = new NotificationAttachment(type, targets);
        Set<String> receivers = new LinkedHashSet<>();
        for (TeamMemberImpl member : TeamCache.members(team.id)) {
            receivers.add(member.account);
        }
        for (String account : extraReceivers) {
            receivers.add(StandInHooks.key(account));
        }
        for (String receiver : receivers) {
            MsgServiceImpl.deliver(receiver, message, false);
        }
    }

    private static void leave(TeamInfo team, String account, NotificationType type) {
        notifyTeam(team, type, Collections.singletonList(account), Collections.<String>emptyList());
        TeamDataHelper.deleteMember(team.id, StandInHooks.key(account));
        if (NimClient.isLoggedIn(account)) {
            TeamNotifier.notifyTeamRemove(team);
        }
    }

    @Override
    public InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String postscript, List<String> members) {
        String me = me();
        if (me == null) {
            return InvocationFutureImpl.failed(ResponseCode.RES_FORBIDDEN);
        }
        Set<String> invitees = new LinkedHashSet<>();
        for (String account : members) {
            invitees.add(StandInHooks.key(account));
        }
        invitees.remove(me);
        int limit = type == TeamTypeEnum.Advanced ? ADVANCED_LIMIT : NORMAL_LIMIT;
        if (invitees.size() + 1 > limit) {
            return InvocationFutureImpl.failed(ResponseCode.RES_TEAM_ENUM_LIMIT);
        }
        Property property = new Property();
        // The team id is made locally from a store counter, where the SDK's team ids are assigned
        // by the server.
        property.put(1, String.valueOf(100000 + NimStore.nextId()));
        property.put(4, String.valueOf(type.getValue()));
        property.put(5, me);
        property.put(6, String.valueOf(limit));
        property.put(11, String.valueOf(System.currentTimeMillis()));
        property.put(12, String.valueOf(System.currentTimeMillis()));
        property.put(16, String.valueOf((type == TeamTypeEnum.Normal ? VerifyTypeEnum.Free : VerifyTypeEnum.Apply).getValue()));
        for (Map.Entry<TeamFieldEnum, Serializable> field : fields.entrySet()) {
            property.put(field.getKey().getTag(), tagValue(field.getValue()));
        }
        TeamInfo team = TeamInfo.fromProperty(property);
        TeamDataHelper.saveTeam(team);
        TeamDataHelper.saveMember(newMember(team.id, me, TeamMemberType.Owner));
        if (type == TeamTypeEnum.Normal) {
            join(team, new ArrayList<>(invitees), NotificationType.InviteMember);
        } else {
            for (String invitee : invitees) {
                SystemMessageServiceImpl.deliver(invitee, SystemMessageType.TeamInvite, me, team.id, team, postscript);
            }
        }
        return InvocationFutureImpl.<Team>success(team);
    }

    private static String tagValue(Serializable value) {
        return value instanceof VerifyTypeEnum ? String.valueOf(((VerifyTypeEnum) value).getValue()) : String.valueOf(value);
    }

    @Override
    public InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts) {
        TeamInfo team = TeamCache.getTeam(teamId);
        int code = team != null && team.type == TeamTypeEnum.Advanced ? checkManager(team, me()) : checkMember(team, me());
        if (code != 0) {
            return InvocationFutureImpl.failed(code);
        }
        List<String> notAdded = new ArrayList<>();
        List<String> added = new ArrayList<>();
        for (String account : accounts) {
            String key = StandInHooks.key(account);
            (TeamCache.getMember(teamId, key) != null || added.contains(key) ? notAdded : added).add(key);
        }
        if (team.getMemberCount() + added.size() > team.memberLimit) {
            return InvocationFutureImpl.failed(ResponseCode.RES_TEAM_ENUM_LIMIT);
        }
        if (team.type == TeamTypeEnum.Normal) {
            join(team, added, NotificationType.InviteMember);
        } else {
            for (String account : added) {
                SystemMessageServiceImpl.deliver(account, SystemMessageType.TeamInvite, me(), teamId, team, null);
            }
        }
        return InvocationFutureImpl.success(notAdded);
    }

    @Override
    public InvocationFuture<Void> removeMember(String teamId, String account) {
        TeamInfo team = TeamCache.getTeam(teamId);
        int code = checkMember(team, me());
        TeamMemberImpl target = code == 0 ? TeamCache.getMember(teamId, account) : null;
        if (code == 0 && target == null) {
            code = ResponseCode.RES_TEAM_EMEMBER_NOTEXIST;
        }
        if (code == 0) {
            TeamMemberImpl self = TeamCache.getMember(teamId, me());
            boolean allowed = self != target && (self.type == TeamMemberType.Owner
                    || team.type == TeamTypeEnum.Advanced && self.type == TeamMemberType.Manager && target.type == TeamMemberType.Normal);
            code = allowed ? 0 : ResponseCode.RES_TEAM_ENACCESS;
        }
        if (code != 0) {
            return InvocationFutureImpl.failed(code);
        }
        leave(team, target.account, NotificationType.KickMember);
        return InvocationFutureImpl.success(null);
    }

    @Override
    public InvocationFuture<Void> quitTeam(String teamId) {
        TeamInfo team = TeamCache.getTeam(teamId);
        int code = checkMember(team, me());
        TeamMemberImpl self = code == 0 ? TeamCache.getMember(teamId, me()) : null;
        if (self != null && self.type == TeamMemberType.Owner && team.type == TeamTypeEnum.Advanced) {
            code = ResponseCode.RES_TEAM_ENACCESS; // the owner of an Advanced team transfers or dismisses it
        }
        if (code != 0) {
            return InvocationFutureImpl.failed(code);
        }
        leave(team, me(), NotificationType.LeaveTeam);
        List<TeamMemberImpl> rest = TeamCache.members(teamId);
        if (rest.isEmpty()) {
            TeamDataHelper.removeTeam(teamId, true, false);
        } else if (self.type == TeamMemberType.Owner) {
            TeamMemberImpl heir = rest.get(0);
            heir.type = TeamMemberType.Owner;
            team.creator = heir.account;
            TeamDataHelper.saveMember(heir);
            TeamDataHelper.saveTeam(team);
        }
        return InvocationFutureImpl.success(null);
    }

    @Override
    public InvocationFuture<Void> dismissTeam(String teamId) {
        TeamInfo team = TeamCache.getTeam(teamId);
        int code = checkMember(team, me());
        if (code == 0 && TeamCache.getMember(teamId, me()).type != TeamMemberType.Owner) {
            code = ResponseCode.RES_TEAM_ENACCESS;
        }
        if (code != 0) {
            return InvocationFutureImpl.failed(code);
        }
        notifyTeam(team, NotificationType.DismissTeam, Collections.<String>emptyList(), Collections.<String>emptyList());
        TeamDataHelper.removeTeam(teamId, true, true);
        return InvocationFutureImpl.success(null);
    }

    @Override
    public InvocationFuture<List<TeamMember>> transferTeam(String teamId, String account, boolean quit) {
        TeamInfo team = TeamCache.getTeam(teamId);
        int code = checkMember(team, me());
        TeamMemberImpl self = code == 0 ? TeamCache.getMember(teamId, me()) : null;
        TeamMemberImpl heir = code == 0 ? TeamCache.getMember(teamId, account) : null;
        if (code == 0 && (self.type != TeamMemberType.Owner || heir == self)) {
            code = ResponseCode.RES_TEAM_ENACCESS;
        } else if (code == 0 && heir == null) {
            code = ResponseCode.RES_TEAM_EMEMBER_NOTEXIST;
        }
        if (code != 0) {
            return InvocationFutureImpl.failed(code);
        }
        heir.type = TeamMemberType.Owner;
        self.type = TeamMemberType.Normal;
        team.creator = heir.account;
        ArrayList<TeamMemberImpl> changed = new ArrayList<>();
        changed.add(heir);
        changed.add(self);
        TeamDataHelper.saveMembers(changed);
        TeamDataHelper.saveTeam(team);
        notifyTeam(team, NotificationType.TransferOwner, Collections.singletonList(heir.account), Collections.<String>emptyList());
        if (quit) {
            leave(team, self.account, NotificationType.LeaveTeam);
        }
        return InvocationFutureImpl.<List<TeamMember>>success(new ArrayList<TeamMember>(changed));
    }

    @Override
    public InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        TeamInfo team = TeamCache.getTeam(teamId);
        int code = team != null && team.type == TeamTypeEnum.Advanced ? checkManager(team, me()) : checkMember(team, me());
        if (code != 0) {
            return InvocationFutureImpl.failed(code);
        }
        Property property = new Property();
        property.put(field.getTag(), tagValue(value));
        property.put(12, String.valueOf(System.currentTimeMillis()));
        TeamDataHelper.updateTeamAttachment(teamId, property);
        notifyTeam(team, NotificationType.UpdateTeam, Collections.<String>emptyList(), Collections.<String>emptyList());
        return InvocationFutureImpl.success(null);
    }

    @Override
    public InvocationFuture<Void> muteTeam(String teamId, boolean mute) {
        TeamInfo team = TeamCache.getTeam(teamId);
        int code = checkMember(team, me());
        if (code != 0) {
            return InvocationFutureImpl.failed(code);
        }
        synchronized (NimStore.class) {
            Set<String> muted = NimStore.of(me()).mutedTeams;
            if (mute) {
                muted.add(teamId);
            } else {
                muted.remove(teamId);
            }
        }
        if (NimClient.isLoggedIn(me())) {
            TeamNotifier.notifyTeamUpdate(team);
        }
        return InvocationFutureImpl.success(null);
    }

    @Override
    public InvocationFuture<Void> updateMemberNick(String teamId, String account, String nick) {
        TeamInfo team = TeamCache.getTeam(teamId);
        int code = checkMember(team, me());
        if (code == 0 && TeamCache.getMember(teamId, account) == null) {
            code = ResponseCode.RES_TEAM_EMEMBER_NOTEXIST;
        } else if (code == 0 && !StandInHooks.key(account).equals(me()) && !isManager(TeamCache.getMember(teamId, me()))) {
            code = ResponseCode.RES_TEAM_ENACCESS;
        }
        if (code != 0) {
            return InvocationFutureImpl.failed(code);
        }
        Property property = new Property();
        property.put(1, teamId);
        property.put(3, StandInHooks.key(account));
        property.put(5, nick);
        TeamDataHelper.parseAttachment(property);
        return InvocationFutureImpl.success(null);
    }

    /** 0 if account may join team now, else the failure code. */
    private static int checkJoin(TeamInfo team, String account) {
        if (team == null || !team.valid) {
            return ResponseCode.RES_TEAM_ENOTEXIST;
        }
        if (TeamCache.getMember(team.id, account) != null) {
            return ResponseCode.RES_TEAM_ALREADY_IN;
        }
        return team.getMemberCount() >= team.memberLimit ? ResponseCode.RES_TEAM_ENUM_LIMIT : 0;
    }

    @Override
    public InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        TeamInfo team = TeamCache.getTeam(teamId);
        int code = checkJoin(team, me());
        if (code == 0 && team.verifyType == VerifyTypeEnum.Private) {
            code = ResponseCode.RES_TEAM_ENACCESS;
        }
        if (code == 0 && team.verifyType == VerifyTypeEnum.Apply) {
            for (TeamMemberImpl member : TeamCache.members(teamId)) {
                if (isManager(member)) {
                    SystemMessageServiceImpl.deliver(member.account, SystemMessageType.ApplyJoinTeam, me(), teamId, team, postscript);
                }
            }
            code = ResponseCode.RES_TEAM_APPLY_SUCCESS;
        }
        if (code != 0) {
            return InvocationFutureImpl.failed(code);
        }
        join(team, Collections.singletonList(me()), NotificationType.PassTeamApply);
        return InvocationFutureImpl.<Team>success(team);
    }

    @Override
    public InvocationFuture<Void> passApply(String teamId, String account) {
        TeamInfo team = TeamCache.getTeam(teamId);
        int code = checkManager(team, me());
        if (code == 0) {
            code = checkJoin(team, account);
        }
        if (code != 0) {
            return InvocationFutureImpl.failed(code);
        }
        join(team, Collections.singletonList(account), NotificationType.PassTeamApply);
        return InvocationFutureImpl.success(null);
    }

    @Override
    public InvocationFuture<Void> rejectApply(String teamId, String account, String reason) {
        TeamInfo team = TeamCache.getTeam(teamId);
        int code = checkManager(team, me());
        if (code != 0) {
            return InvocationFutureImpl.failed(code);
        }
        SystemMessageServiceImpl.deliver(account, SystemMessageType.RejectTeamApply, me(), teamId, team, reason);
        return InvocationFutureImpl.success(null);
    }

    @Override
    public InvocationFuture<Void> acceptInvite(String teamId, String inviter) {
        TeamInfo team = TeamCache.getTeam(teamId);
        int code = checkJoin(team, me());
        if (code != 0) {
            return InvocationFutureImpl.failed(code);
        }
        join(team, Collections.singletonList(me()), NotificationType.AcceptInvite);
        return InvocationFutureImpl.success(null);
    }

    @Override
    public InvocationFuture<Void> declineInvite(String teamId, String inviter, String reason) {
        TeamInfo team = TeamCache.getTeam(teamId);
        if (team == null) {
            return InvocationFutureImpl.failed(ResponseCode.RES_TEAM_ENOTEXIST);
        }
        SystemMessageServiceImpl.deliver(inviter, SystemMessageType.DeclineTeamInvite, me(), teamId, team, reason);
        return InvocationFutureImpl.success(null);
    }

    @Override
    public InvocationFuture<Team> queryTeam(String teamId) {
        TeamInfo team = TeamCache.getTeam(teamId);
        return team == null ? InvocationFutureImpl.<Team>failed(ResponseCode.RES_TEAM_ENOTEXIST) : InvocationFutureImpl.<Team>success(team);
    }

    @Override
    public InvocationFuture<List<Team>> queryTeamList() {
        return InvocationFutureImpl.<List<Team>>success(new ArrayList<Team>(TeamCache.teamsOf(me())));
    }

    @Override
    public InvocationFuture<List<Team>> queryTeamListById(List<String> teamIds) {
        List<Team> teams = new ArrayList<>();
        for (String id : teamIds) {
            TeamInfo team = TeamCache.getTeam(id);
            if (team != null) {
                teams.add(team);
            }
        }
        return InvocationFutureImpl.success(teams);
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        if (TeamCache.getTeam(teamId) == null) {
            return InvocationFutureImpl.failed(ResponseCode.RES_TEAM_ENOTEXIST);
        }
        return InvocationFutureImpl.<List<TeamMember>>success(new ArrayList<TeamMember>(TeamCache.members(teamId)));
    }

    @Override
    public InvocationFuture<TeamMember> queryTeamMember(String teamId, String account) {
        TeamMember member = queryTeamMemberBlock(teamId, account);
        return member == null ? InvocationFutureImpl.<TeamMember>failed(ResponseCode.RES_TEAM_EMEMBER_NOTEXIST)
                : InvocationFutureImpl.success(member);
    }

    @Override
    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        return TeamCache.getMember(teamId, account);
    }
}
