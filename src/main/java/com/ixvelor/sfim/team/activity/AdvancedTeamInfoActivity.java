/*
 * Settings screen for an advanced team. It shows name, member count, latest announcement title and
 * verify type, and offers manage actions. Team data comes from TeamCache, or from a server query
 * when not cached, and stays current through a TeamCache listener registered in onCreate and
 * removed in onDestroy. Row clicks go to small listener classes that call the static helpers here;
 * each helper shows a loading dialog, calls TeamService and reports through a callback. Quitting
 * or dismissing returns RESULT_OK with a reason extra, and Back always reopens the team chat.
 */
package com.ixvelor.sfim.team.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog2;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;
import com.ixvelor.sfim.team.announce.Announcement;
import com.ixvelor.sfim.team.util.AnnouncementUtils;
import com.ixvelor.sfim.team.util.TeamHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级群资料：名称、成员、公告、身份验证、聊天背景，群主解散/转让，成员退出
 */
public class AdvancedTeamInfoActivity extends TActionBarActivity implements View.OnClickListener, TeamCache.TeamListener {
    /**
     * These fields are package-visible so that the listener classes and static helpers can reach
     * them.
     */
    String teamId;
    /**
     * Null until updateTeam first runs, which canEditName and isAnnounceEditable check.
     */
    Team team;
    LoadingDialog2 verifyDialog;
    LoadingDialog2 manageDialog;
    private TextView nameView;
    private TextView membersView;
    private TextView announceView;
    private TextView verifyView;

    /**
     * The context is cast to Activity and the screen is started with request code 4, so the caller
     * can receive the quit or dismiss result.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, AdvancedTeamInfoActivity.class);
        intent.putExtra("EXTRA_ID", teamId);
        ((Activity) context).startActivityForResult(intent, 4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_team_info_activity);
        teamId = getIntent().getStringExtra("EXTRA_ID");
        // row wires title and click handler for each settings row and keeps its detail TextView
        // for updateTeam to fill.
        nameView = row(R.id.advanced_team_name, R.string.team_settings_name, new NameEditClickListener(this));
        membersView = row(R.id.advanced_team_members, R.string.team_member, new MemberClickListener(this));
        announceView = row(R.id.advanced_team_announce, R.string.team_announce, new AnnounceEditClickListener(this));
        verifyView = row(R.id.advanced_team_verify, R.string.team_verify_type, this);
        row(R.id.advanced_team_bg, R.string.bg_name, new ChatBackgroundClickListener(this));
        findViewById(R.id.advanced_team_manage).setOnClickListener(this);

        // Created with -1 as the selection; updateVerifyTypeView sets the real index once the team
        // is known.
        verifyDialog = new LoadingDialog2(this, TeamHelper.getVerifyOptions(), -1, new VerifyTypeListener(this));
        List<String> manageItems = new ArrayList<>();
        // The menu is built once here, from the member role cached at this moment. An owner gets
        // dismiss and transfer, anyone else gets quit, and cancel always comes last.
        if (isOwner()) {
            manageItems.add(getString(R.string.dismiss_team));
            manageItems.add(getString(R.string.transfer_team));
        } else {
            manageItems.add(getString(R.string.quit_team));
        }
        manageItems.add(getString(R.string.cancel));
        manageDialog = new LoadingDialog2(this, manageItems, new ManageMenuListener(this));

        // The listener is registered before the lookup, so updates that arrive while the query
        // runs still reach this screen.
        TeamCache.getInstance().addTeamListener(this);
        Team cached = TeamCache.getInstance().getTeam(teamId);
        if (cached != null) {
            updateTeam(cached);
        } else {
            NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new RequestCallbackWrapper<Team>() {
                @Override
                public void onResult(int code, Team result, Throwable exception) {
                    // A successful result is cached before it is shown. Any failure shows a toast
                    // and closes the screen.
                    if (code == ResponseCode.RES_SUCCESS) {
                        TeamCache.getInstance().putTeam(result);
                        updateTeam(result);
                    } else {
                        Toast.makeText(AdvancedTeamInfoActivity.this, R.string.team_not_exist, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered so that TeamCache no longer calls into this activity after it is destroyed.
        TeamCache.getInstance().removeTeamListener(this);
        super.onDestroy();
    }

    /**
     * Each row layout must contain item_title and item_detail. The title and click handler are set
     * here, and the detail view is returned for the caller to fill.
     */
    private TextView row(int id, int title, View.OnClickListener listener) {
        View row = findViewById(id);
        ((TextView) row.findViewById(R.id.item_title)).setText(title);
        row.setOnClickListener(listener);
        return (TextView) row.findViewById(R.id.item_detail);
    }

    private void updateTeam(Team t) {
        team = t;
        setTitle(t.getName());
        nameView.setText(t.getName());
        membersView.setText(String.valueOf(t.getMemberCount()));
        Announcement latest = AnnouncementUtils.getLatestAnnouncement(t.getAnnouncement());
        // Only the latest announcement's title is shown; if there is none, a placeholder string is
        // shown instead.
        announceView.setText(latest == null ? getString(R.string.team_announce_empty) : latest.getTitle());
        updateVerifyTypeView(this, t.getVerifyType());
    }

    private TeamMember me() {
        return TeamCache.getInstance().getTeamMember(teamId, AppContext.account);
    }

    private boolean isOwner() {
        TeamMember me = me();
        return me != null && me.getType() == TeamMemberType.Owner;
    }

    boolean noManagePermission() {
        TeamMember me = me();
        // A member missing from the cache counts as having no manage permission.
        return me == null || (me.getType() != TeamMemberType.Owner && me.getType() != TeamMemberType.Manager);
    }

    boolean isAnnounceEditable() {
        // Depends only on team.isMyTeam, not on the member role.
        return team != null && team.isMyTeam();
    }

    static boolean canEditName(AdvancedTeamInfoActivity activity) {
        // The only condition is that team data has been loaded.
        return activity.team != null;
    }

    static void setVerifyType(AdvancedTeamInfoActivity activity, VerifyTypeEnum type) {
        LoadingDialog.show(activity, activity.getString(R.string.empty), true);
        NIMClient.getService(TeamService.class).updateTeam(activity.teamId, TeamFieldEnum.VerifyType, type)
                .setCallback(new VerifyUpdateCallback(activity, type));
    }

    static void updateVerifyTypeView(AdvancedTeamInfoActivity activity, VerifyTypeEnum type) {
        activity.verifyView.setText(TeamHelper.getVerifyTypeStringRes(type));
        // The index is found by matching the localized label against the dialog items, so the
        // labels must be identical; otherwise the index is -1. Both lastIndex and selectedIndex
        // are set so the dialog opens on the current value.
        activity.verifyDialog.lastIndex = activity.verifyDialog.selectedIndex =
                activity.verifyDialog.items.indexOf(activity.getString(TeamHelper.getVerifyTypeStringRes(type)));
    }

    static void quitTeam(final AdvancedTeamInfoActivity activity) {
        LoadingDialog.show(activity, activity.getString(R.string.empty), true);
        // The reason string is what the caller receives in RESULT_EXTRA_REASON, and the failure
        // text is shown if the request fails.
        NIMClient.getService(TeamService.class).quitTeam(activity.teamId).setCallback(new LeaveCallback(activity, "RESULT_EXTRA_REASON_QUIT", R.string.quit_team_failed));
    }

    static void dismissTeam(AdvancedTeamInfoActivity activity) {
        LoadingDialog.show(activity, activity.getString(R.string.empty), true);
        // Same flow as quitTeam, with the dismiss reason and dismiss failure text.
        NIMClient.getService(TeamService.class).dismissTeam(activity.teamId).setCallback(new LeaveCallback(activity, "RESULT_EXTRA_REASON_DISMISS", R.string.dismiss_team_failed));
    }

    // 转让给选定的成员
    static void transferTeam(final AdvancedTeamInfoActivity activity) {
        final List<String> accounts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Skips null entries and the current user. accounts and names grow in parallel, so the
        // dialog index which picks the matching account.
        for (TeamMember member : TeamCache.getInstance().getTeamMembers(activity.teamId)) {
            if (member != null && !member.getAccount().equals(AppContext.account)) {
                accounts.add(member.getAccount());
                names.add(TeamCache.getInstance().getUserDisplayName(activity.teamId, member.getAccount()));
            }
        }
        new AlertDialog.Builder(activity).setTitle(R.string.transfer_team)
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result is reported only by a toast, and no loading dialog is shown
                        // for the transfer.
                        NIMClient.getService(TeamService.class).transferTeam(activity.teamId, accounts.get(which), false)
                                .setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                                    @Override
                                    public void onResult(int code, List<TeamMember> result, Throwable exception) {
                                        Toast.makeText(activity, code == ResponseCode.RES_SUCCESS ? R.string.update_success : R.string.update_failed, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Only the manage button and the verify row use this activity as their listener, so any
        // other click here opens the verify dialog.
        if (v.getId() == R.id.advanced_team_manage) {
            manageDialog.show();
        } else {
            verifyDialog.show();
        }
    }

    @Override
    public void onTeamUpdated(Team t) {
        // The listener receives updates for every team, so only this team's id is applied.
        if (t.getId().equals(teamId)) {
            updateTeam(t);
        }
    }

    @Override
    public void onTeamsUpdated(List<Team> teams) {
        for (Team t : teams) {
            onTeamUpdated(t);
        }
    }

    @Override
    public void onBackPressed() {
        // Back reopens the team chat and then finishes, instead of only closing this screen.
        TeamMessageActivity.start(this, teamId);
        finish();
    }

    /**
     * 退出或解散的结果：成功则删除最近会话、返回原因并关闭
     */
    static final class LeaveCallback extends RequestCallbackWrapper<Void> {
        /**
         * Plain fields, filled by the constructor, that onResult reads.
         */
        final AdvancedTeamInfoActivity activity;
        final String reason;
        final int failedText;

        LeaveCallback(AdvancedTeamInfoActivity activity, String reason, int failedText) {
            this.activity = activity;
            this.reason = reason;
            this.failedText = failedText;
        }

        @Override
        public void onResult(int code, Void result, Throwable exception) {
            LoadingDialog.dismiss();
            // On failure the screen stays open and shows the matching failure text.
            if (code != ResponseCode.RES_SUCCESS) {
                Toast.makeText(activity, failedText, Toast.LENGTH_SHORT).show();
                return;
            }
            // The recent-contact entry is deleted only on success, before the result is set and
            // the screen closes.
            NIMClient.getService(MsgService.class).deleteRecentContact2(activity.teamId, SessionTypeEnum.Team);
            activity.setResult(RESULT_OK, new Intent().putExtra("RESULT_EXTRA_REASON", reason));
            activity.finish();
        }
    }
}
