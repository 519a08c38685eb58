/*
 * Shows one team member's avatar, display name, role and team nickname, and lets the current
 * account edit that nickname when the launch mode and its own role allow it. start stores the mode
 * in a static field and passes the member and team ids as extras. onCreate reads the ids and takes
 * the member from TeamCache, or else queries the team service; refreshMemberInfo then fills the
 * role and nickname and records whether the current account is owner or manager. A nickname edit
 * comes back through onActivityResult, which sends it to the team service and shows it on success.
 * Because the mode is static, the latest start call decides it for every instance.
 */
package com.ixvelor.sfim.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog2;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.me.activity.PersonalInfoActivity;
import com.ixvelor.sfim.tabcontact.MyContactDetail;

/**
 * 固定或普通群成员资料
 */
public class FixedOrNormalTeamMemberInfoActivity extends TActionBarActivity implements View.OnClickListener {

    private String memberId; // 要修改群member的帐号
    private String teamId;
    private TextView nameView;
    private XCRoundImageView headView;
    private TextView identityView;
    private View nicknameContainer;
    private View identityContainer;
    private LoadingDialog2 dialog;
    private LoadingDialog2 secondDialog;
    private boolean isOwner = false;
    private boolean isManager = false;
    /**
     * Shared by all instances and written only by start, not carried in the intent. In onClick, 1
     * checks the current account's role before a nickname edit and 2 always refuses; any other
     * value makes the nickname row do nothing.
     */
    private static int mode = 2;

    /**
     * onActivityResult reacts only to this request code with RESULT_OK, so a nickname edit takes
     * effect only if its result comes back under 20.
     */
    private static final int REQUEST_UPDATE_NICKNAME = 20; // 修改群昵称


    // 群昵称
    TextView nicknameView;

    /**
     * The member being viewed. It stays null until the cache lookup or the service query in
     * onCreate succeeds, and refreshMemberInfo dereferences it without a check.
     */
    TeamMember teamMember;

    // 刷新成员信息
    final void refreshMemberInfo() {

        // The role text written here also serves as the member's role later: onClick compares
        // identityView's text with team_member to decide whether a manager may rename this member.
        if (teamMember.getType() == TeamMemberType.Manager) {
            identityView.setText(R.string.team_admin);
        } else if (teamMember.getType() == TeamMemberType.Owner) {
            identityView.setText(R.string.team_creator);
        } else {
            identityView.setText(R.string.team_member);
        }
        // With no team nickname the placeholder string is shown, and onClick then passes that
        // placeholder text to the nickname editor as the current value.
        nicknameView.setText(teamMember.getTeamNick() != null ? teamMember.getTeamNick() : getString(R.string.team_nickname_none));

        // isOwner and isManager describe the current account, not the viewed member. They are only
        // ever set to true here, never reset, and stay false until this method runs or while the
        // current account is not a member of the team.
        final TeamMember member = TeamCache.getInstance().getTeamMember(teamId, AppContext.account);
        if (member == null) {
            return;
        }
        if (member.getType() == TeamMemberType.Manager) {
            isManager = true;
        } else if (member.getType() == TeamMemberType.Owner) {
            isOwner = true;
        }

    }


    /**
     * 进入群成员资料
     *
     * @param memberId
     * @param teamId
     * @param mode     1.按权限修改群昵称 2.无权修改群昵称
     */
    public static void start(Activity context, String memberId, String teamId, int mode) {
        // The mode is stored before the intent is built because the activity reads it from this
        // static field, not from an extra.
        FixedOrNormalTeamMemberInfoActivity.mode = mode;
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ID", memberId);
        intent.putExtra("EXTRA_TID", teamId);
        intent.setClass(context, FixedOrNormalTeamMemberInfoActivity.class);
        // Request code 11 identifies this screen's result to the calling activity.
        context.startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_UPDATE_NICKNAME && resultCode == RESULT_OK) {
            final String newNickname = data.getStringExtra("EXTRA_NAME");
            LoadingDialog.show(this, getString(R.string.empty), true);
            // Renames memberId, not necessarily the current account. On failure the view keeps the
            // old nickname, and the loading dialog is dismissed either way.
            NIMClient.getService(TeamService.class).updateMemberNick(teamId, memberId, newNickname).setCallback(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int code, Void result, Throwable exception) {
                    if (code == ResponseCode.RES_SUCCESS) {
                        nicknameView.setText(newNickname);
                    }
                    LoadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.team_member_head_view:
                // Tapping the avatar opens the personal info page when the viewed member is the
                // current user; otherwise it opens the contact detail page with the member id
                // under "accoutId".
                if (memberId.equals(UserService.getCurrentUser().account)) {
                    startActivity(new Intent(getBaseContext(), PersonalInfoActivity.class));
                } else {
                    Intent intent = new Intent(getBaseContext(), MyContactDetail.class);
                    intent.putExtra("accoutId", memberId);
                    startActivity(intent);
                }
                break;
            case R.id.nickname_container:
                // Permission trace for mode 1. An owner may rename anyone. A non-owner may rename
                // themself. A manager may rename another member only if that member's role text is
                // team_member. For example, a manager viewing another manager sees team_admin, so
                // the no-permission toast appears.
                switch (mode) {
                    case 1:
                        if (!isOwner) {
                            if (AppContext.account.equals(memberId)) { // 自己
                                AdvancedTeamNicknameActivity.start(FixedOrNormalTeamMemberInfoActivity.this, nicknameView.getText().toString());
                            } else {
                                // This depends on refreshMemberInfo having run. Until then
                                // isManager is false, so a non-owner gets the toast for anyone
                                // other than themself.
                                if (isManager && identityView.getText().toString().equals(getString(R.string.team_member))) { // 非自己，管理员只能为普通成员设置群昵称
                                    AdvancedTeamNicknameActivity.start(FixedOrNormalTeamMemberInfoActivity.this, nicknameView.getText().toString());
                                } else {
                                    Toast.makeText(this, R.string.no_permission, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else { // 群主
                            AdvancedTeamNicknameActivity.start(FixedOrNormalTeamMemberInfoActivity.this, nicknameView.getText().toString());
                        }

                        break;
                    case 2:
                        Toast.makeText(this, R.string.no_permission, Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.identity_container:
                Toast.makeText(this, R.string.no_permission, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);
        this.setContentView(R.layout.advanced_team_member_info_layout);
        setTitle(R.string.team_member_info);
        memberId = getIntent().getStringExtra("EXTRA_ID");
        teamId = getIntent().getStringExtra("EXTRA_TID");
        nicknameContainer = findViewById(R.id.nickname_container);
        identityContainer = findViewById(R.id.identity_container);
        headView = (XCRoundImageView) this.findViewById(R.id.team_member_head_view);
        AvatarLoader.loadAvatar(memberId,headView);
        nameView = (TextView) findViewById(R.id.team_member_name);
        nicknameView = (TextView) this.findViewById(R.id.team_nickname_detail);
        identityView = (TextView) this.findViewById(R.id.team_member_identity_detail);
        nicknameContainer.setOnClickListener(this);
        identityContainer.setOnClickListener(this);
        headView.setOnClickListener(this);

        // The cache is tried first; only a miss triggers the asynchronous query. If the query
        // fails, the callbacks do nothing, so the role and nickname stay unset and isOwner and
        // isManager stay false.
        teamMember = TeamCache.getInstance().getTeamMember(teamId, memberId);
        if (teamMember != null) {
            refreshMemberInfo();
        } else {
            NIMClient.getService(TeamService.class).queryTeamMember(teamId, memberId).setCallback(new RequestCallback<TeamMember>() {
                @Override
                public void onSuccess(TeamMember member) {
                    teamMember = member;
                    refreshMemberInfo();
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        }

        // The display name comes from FriendCache and is set whether or not the member lookup has
        // finished.
        String displayName = FriendCache.getInstance().getDisplayName(memberId);
        nameView.setText(displayName);
        AvatarLoader.loadAvatar(memberId,headView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (dialog != null)
            dialog.dismiss();
        if (secondDialog != null)
            secondDialog.dismiss();
    }
}
