/*
 * Serves two modes chosen by EXTRA_TARGET. In mode 0 it shows the settings of an existing normal
 * team: name, notifications, members, background and quit. In mode 1 it builds a new normal team
 * from the current account plus an optional first member. launch packs the id into an extra that
 * depends on the mode; onCreate reads it, sets up the rows, grid and buttons for that mode, loads
 * the team and its members from TeamCache or the team service, and registers a TeamCache listener
 * that onDestroy removes. memberIds and items hold shared state: refreshMembers merges, sorts and
 * rebuilds items from memberIds, and removeMember drops an entry from both. Chosen contacts return
 * through onActivityResult; mode 0 invites them through the service, while mode 1 keeps them
 * locally until create_team sends them.
 */
package com.ixvelor.sfim.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.adapter.AdapterDelegate;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog;
import com.ixvelor.sfim.contact.core.query.ContactListDataSource;
import com.ixvelor.sfim.contact_selector.activity.ContactSelectActivity;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.session.activity.P2PMessageActivity;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;
import com.ixvelor.sfim.setting.activity.PersonalChatBackgroundSettingActivity;
import com.ixvelor.sfim.team.adapter.SelectableContactAdapter;
import com.ixvelor.sfim.team.ui.TeamInfoGridView;
import com.ixvelor.sfim.team.view.MemberViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 消息群设置
 */
public class NormalTeamInfoActivity extends TActionBarActivity implements View.OnClickListener, AdapterDelegate, SelectableContactAdapter.OnCancelListener, SelectableContactAdapter.OnContactSelectedListener, MemberViewHolder.MemberClickListener {

    /**
     * Null in mode 1, because launch then puts the account under a different extra.
     */
    String teamId;

    Team team;

    /**
     * Set in onCreate to the current account in mode 1 and to an empty string in mode 0.
     * refreshMembers calls equals on it for every id, so it must be non-null before the first
     * refresh; create_team removes it from the invite list.
     */
    String ownerId;

    /**
     * Starts false and only setupTeamManager sets it. It controls whether the name view is enabled
     * in refreshTeam and whether refreshMembers adds a DELETE item in mode 0.
     */
    boolean canManage = false;

    TextView muteView;

    // 群成员列表
    TeamInfoGridView membersGridView;

    SelectableContactAdapter adapter;

    List<String> memberIds;

    private View notifyLayout;

    /**
     * onAddMember lets the user pick at most this cap minus the current count. For example, 12
     * members allow 38 more, and 50 members give a limit of 0.
     */
    int maxMembers = 50;

    private View notificationLayout;

    private View searchLayout;

    int target = 0; // 0 群资料，1 创建群

    private TextView nameView;

    /**
     * Only filled in mode 1. Back then returns to the one-to-one chat with this account, and the
     * background row keys its setting on it.
     */
    String firstMemberAccount;

    public static void startCreate(Context context) {
        launch(context, null, 1);
    }

    public static void start(Context context, String teamId) {
        launch(context, teamId, 0);
    }

    /**
     * Mode 0 stores the value under EXTRA_ID and mode 1 under EXTRA_FIRST_MEMBER_ACCOUNT. A null
     * or empty value adds no extra, so startCreate sends only the target. The context must be an
     * Activity, or the cast throws ClassCastException.
     */
    private static void launch(Context context, String idOrAccount, int target) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(idOrAccount)) {
            intent.putExtra(target == 0 ? "EXTRA_ID" : "EXTRA_FIRST_MEMBER_ACCOUNT", idOrAccount);
        }
        intent.putExtra("EXTRA_TARGET", target);
        intent.setClass(context, NormalTeamInfoActivity.class);
        ((Activity) context).startActivityForResult(intent, 4);
    }

    /**
     * A null team is ignored and leaves the screen as it is. The name view is enabled from
     * canManage as it stands at this call, so setupTeamManager must run first for editing to be
     * allowed. The notification row is made visible here; a muted team shows close, and an unmuted
     * one shows open.
     */
    void refreshTeam(Team t) {
        if (t != null) {
            team = t;
            String name = team.getName();
            setTitle(name);
            nameView = (TextView) findViewById(R.id.settings_item_name).findViewById(R.id.item_detail);
            nameView.setText(name);
            nameView.setEnabled(canManage);

            notifyLayout.setVisibility(View.VISIBLE);

            notificationLayout = findViewById(R.id.team_notification_config_layout);
            ((TextView) notificationLayout.findViewById(R.id.item_title)).setText(R.string.team_notification_config);
            muteView = (TextView) notificationLayout.findViewById(R.id.item_detail);
            notificationLayout.setOnClickListener(new MuteToggleClickListener(this));
            muteView.setText(team.mute() ? getString(R.string.close) : getString(R.string.open));
        }
    }

    // 获取群信息失败，关闭页面
    void onGetTeamInfoFailed(String errorMsg) {
        getLocalClassName();
        String message = getString(R.string.team_not_exist) + ", errorMsg=" + errorMsg;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    // 群主可以管理：显示删除成员
    void setupTeamManager() {
        canManage = true;
    }

    // 点击成员头像：成员资料(按权限改群昵称)
    @Override
    public void onMemberClick(String account) {
        FixedOrNormalTeamMemberInfoActivity.start(this, account, teamId, 1);
    }

    /**
     * Null or empty input changes nothing. Without reset the ids are merged and duplicates
     * skipped; for example, memberIds [A, B] with ids [B, C] become [A, B, C] before sorting.
     * items is then rebuilt from scratch: one NORMAL entry per member, with the owner tagged, then
     * ADD, then DELETE only for a manager in mode 0.
     */
    void refreshMembers(List<String> ids, boolean reset) {
        if (ids != null && !ids.isEmpty()) {
            if (reset) {
                memberIds.clear();
            }
            if (memberIds.isEmpty()) {
                memberIds.addAll(ids);
            } else {
                for (String id : ids) {
                    if (!memberIds.contains(id))
                        memberIds.add(id);
                }
            }
            Collections.sort(memberIds, new MemberComparator(this));
            items.clear();
            String type = null;

            for (String id : memberIds) {
                if (ownerId.equals(id)) {
                    type = "owner";
                } else {
                    type = null;
                }
                items.add(new SelectableContactAdapter.ItemData(SelectableContactAdapter.ItemKind.NORMAL, teamId, id, type));
            }

            // 添加群成员
            items.add(new SelectableContactAdapter.ItemData(SelectableContactAdapter.ItemKind.ADD, null, null, null));
            if (canManage && target == 0) {
                // 删除成员
                items.add(new SelectableContactAdapter.ItemData(SelectableContactAdapter.ItemKind.DELETE, null, null, null));
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy, so TeamCache holds it only while the
     * activity lives.
     */
    TeamCache.TeamListener teamListener = new TeamInfoObserver(this);

    private void setTeamObserver(boolean add) {
        if (add) {
            TeamCache.getInstance().addTeamListener(teamListener);
        } else {
            TeamCache.getInstance().removeTeamListener(teamListener);
        }
    }


    /**
     * 由群成员列表发起群创建
     *
     * @param context
     * @param firstMemberAccount
     */
    public static void startWithMember(Context context, String firstMemberAccount) {
        launch(context, firstMemberAccount, 1);
    }

    @Override
    public final int getType() {
        return 1;
    }

    /**
     * The type argument is ignored, so every item, including ADD and DELETE, is bound by
     * MemberViewHolder.
     */
    @Override
    public final Class<? extends BaseAdapterItem> getItemViewHolderClass(int type) {
        return MemberViewHolder.class;
    }

    /**
     * Removes the member on the server first and changes the local list only on success. On
     * failure a toast is shown; the dialog is dismissed before either outcome.
     */
    @Override
    public final void onMemberDelete(final String account) {
        LoadingDialog.show(this, getString(R.string.empty), true);
        NIMClient.getService(TeamService.class).removeMember(teamId, account).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                LoadingDialog.dismiss();
                if (code == ResponseCode.RES_SUCCESS) {
                    removeMember(account);
                    return;
                }
                Toast.makeText(NormalTeamInfoActivity.this, R.string.remove_team_member_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the first item whose subtitle equals the account is removed. The break is required
     * because removing from items during a for-each loop would throw
     * ConcurrentModificationException on the next iteration.
     */
    void removeMember(String account) {
        memberIds.remove(account);
        for (SelectableContactAdapter.ItemData data : items) {
            if (account.equals(data.subtitle)) {
                items.remove(data);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final void onAddMember() {
        // The current member ids are copied into a new list and handed to the contact data source.
        // maxSelectNum is worked out from memberIds.size() at the moment of the call.
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "邀请群成员";
        ArrayList<String> members = new ArrayList();
        members.addAll(memberIds);
        option.dataSource = new ContactListDataSource(members);
        option.maxSelectNum = maxMembers - memberIds.size();
        option.maxSelectedTip = getString(R.string.reach_team_member_capacity, maxMembers);
        ContactSelectActivity.start(this, option);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In mode 1 the returned name is only written into the name row, which create_team later
        // reads; in mode 0 this result is ignored here.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            String teamName = data.getStringExtra("EXTRA_DATA");
            if (target == 1) {//创建群
                View nameRow = findViewById(R.id.settings_item_name);
                if (nameRow != null) {
                    TextView tv = (TextView) nameRow.findViewById(R.id.item_detail);
                    if (tv != null) {
                        tv.setText(teamName);
                    }
                }

            }

        }


        // Request 1 carries the picked accounts in RESULT_DATA; a null or empty list does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //选人
            final ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            if (selected != null && !selected.isEmpty()) {
                if (target == 0) {
                    LoadingDialog.show(this, getString(R.string.empty), true);
                    NIMClient.getService(TeamService.class).addMembers(teamId, selected).setCallback(new RequestCallbackWrapper<List<String>>() {
                        @Override
                        public void onResult(int code, List<String> result,
                                             Throwable exception) {
                            LoadingDialog.dismiss();
                            if (exception == null && code == ResponseCode.RES_SUCCESS) {
                                // The returned list counts as failures. For example, with 5
                                // selected and 2 returned, 3 succeed and the success toast is
                                // shown; an empty or null result counts as no failures.
                                int failSize = result == null || result.isEmpty() ? 0 : result.size();
                                int successSize = selected.size() - failSize;
                                if (successSize > 0) {
                                    Toast.makeText(NormalTeamInfoActivity.this, R.string.team_invite_members_success, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(NormalTeamInfoActivity.this, R.string.team_invite_members_fail, Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            Toast.makeText(NormalTeamInfoActivity.this, R.string.invite_team_member_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (target == 1) {
                    // Merged without reset, so the owner and the first member picked earlier are
                    // kept.
                    refreshMembers(selected, false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first lets the adapter leave select mode. Only when it was not in select mode does
        // back navigate: mode 1 with a first member returns to that one-to-one chat, mode 0 opens
        // the team chat, and any other case falls through to the default.
        if (!adapter.exitSelectMode()) {
            if (target == 1 && !TextUtils.isEmpty(firstMemberAccount)) {
                P2PMessageActivity.start(this, firstMemberAccount);
                finish();
            } else if (target == 0) {
                TeamMessageActivity.start(this, teamId);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
                case R.id.settings_item_name:
                    TeamPropertySettingActivity.start(this, teamId, TeamFieldEnum.Name, nameView.getText().toString());
                    break;
                case R.id.team_bg_set:
                    Intent intent = new Intent(this, PersonalChatBackgroundSettingActivity.class);
                    // The background is keyed by the team id in mode 0 and by the first member
                    // account in mode 1, which is null when none was given.
                    intent.putExtra("accountid", target == 0 ? teamId : firstMemberAccount);
                    startActivity(intent);
                    break;
                case R.id.quit_team:
                    LoadingDialog.show(this, getString(R.string.empty), true);
                    NIMClient.getService(TeamService.class).quitTeam(teamId).setCallback(
                            new QuitTeamCallback(this));
                    break;
                case R.id.create_team:
                    // The invite list is memberIds without the owner, because the creator is not
                    // invited. For example, [me, A, B] gives [A, B]. Creation is refused when no
                    // one else is left or the name row is empty.
                    ArrayList<String> selected = new ArrayList();
                    selected.addAll(memberIds);
                    selected.remove(ownerId);
                    if (selected.isEmpty()) {
                        Toast.makeText(this, R.string.group_create_notice, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final String name = this.nameView.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(this, R.string.no_group_name, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    LoadingDialog.show(this, getString(R.string.empty), true);
                    HashMap<TeamFieldEnum, Serializable> fields = new HashMap();
                    fields.put(TeamFieldEnum.Name, name);
                    // A normal team is created with only its name field set and the remaining
                    // members invited.
                    NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Normal, "", selected).setCallback(new CreateTeamCallback(this));
                    break;

            }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.team_info_activity);

        teamId = getIntent().getStringExtra("EXTRA_ID");
        firstMemberAccount = getIntent().getStringExtra("EXTRA_FIRST_MEMBER_ACCOUNT");
        // A missing target defaults to 0, the team settings mode.
        target = getIntent().getIntExtra("EXTRA_TARGET", 0);

        notifyLayout = findViewById(R.id.notify_layout);
        notifyLayout.setVisibility(View.GONE);


        // Looked up in both modes: in team mode the name row can be tapped before the team arrives.
        nameView = (TextView) findViewById(R.id.settings_item_name).findViewById(R.id.item_detail);
        if (target == 1) { //创建讨论组
            setTitle(R.string.create_normal_team);
        }
        if (target == 1) {
            ownerId = AppContext.account;
        } else if (target == 0) {
            ownerId = "";
            // The cached team is shown at once; otherwise FetchTeamCallback handles the
            // asynchronous query.
            Team t = TeamCache.getInstance().getTeam(teamId);
            if (t != null) {
                refreshTeam(t);
            } else {
                NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(
                        new FetchTeamCallback(this));
            }
        }

        // These lists must exist before the adapter is built and before refreshMembers runs below,
        // since both use them.
        memberIds = new ArrayList<>();
        items = new ArrayList<>();
        adapter = new SelectableContactAdapter(this, items, this, this, this);
        membersGridView = (TeamInfoGridView) findViewById(R.id.team_members_grid_view);
        membersGridView.setSelector(R.color.transparent);
        membersGridView.setOnScrollListener(new MemberListScrollListener(this));
        membersGridView.setOnTouchListener(new ListTouchListener(this));
        membersGridView.setAdapter(adapter);

        View nameListItem = findViewById(R.id.settings_item_name);
        nameListItem.setOnClickListener(this);
        ((TextView) nameListItem.findViewById(R.id.item_title)).setText(R.string.team_settings_name);
        // 聊天背景
        View bgView = findViewById(R.id.team_bg_set);
        bgView.setOnClickListener(this);
        ((TextView) bgView.findViewById(R.id.item_title)).setText(R.string.bg_name);

        if (target == 0) {
            Button quitBtn = (Button) findViewById(R.id.quit_team);
            quitBtn.setText(R.string.quit_group);
            quitBtn.setOnClickListener(this);
            findViewById(R.id.create_team).setVisibility(View.GONE);
        } else if (target == 1) {
            Button button = (Button) findViewById(R.id.create_team);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            button.setText(R.string.create_normal_team);
            findViewById(R.id.quit_team).setVisibility(View.GONE);
        }
        // In mode 0 the grid stays hidden until the member list query answers. The member click
        // listener is set only in this mode, so tapping a member opens its info screen, in mode 1,
        // only for an existing team.
        if (target == 0) {
            membersGridView.setVisibility(View.GONE);
            memberIds.clear();
            adapter.memberClickListener = this;
            NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(
                        new MemberListCallback(this));
        } else if (target == 1) {
            //至少加载一个群成员
            List<String> list = new ArrayList<String>();
            list.add(ownerId);
            if (!TextUtils.isEmpty(firstMemberAccount))
                list.add(firstMemberAccount);
            // The grid in mode 1 starts with the creator and, when given, the first member; reset
            // clears anything already there.
            refreshMembers(list, true);

        }
        setTeamObserver(true);

        searchLayout = findViewById(R.id.team_search_message_layout);
        ((TextView) searchLayout.findViewById(R.id.item_title)).setText(R.string.message_search_title);
        searchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        View clearMsgLayout = findViewById(R.id.team_info_clearmsg);
        ((TextView) clearMsgLayout.findViewById(R.id.item_title)).setText(R.string.team_clear_history);
        clearMsgLayout.setOnClickListener(new ClearHistoryClickListener(this));

        View teamqrLayout = findViewById(R.id.team_qrcode_layout);
        ((TextView) teamqrLayout.findViewById(R.id.item_title)).setText(R.string.team_qrcode);
        teamqrLayout.setOnClickListener(new QrCodeClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setTeamObserver(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back key press that only leaves select mode is consumed here, so onBackPressed is
            // not reached for that press.
            if (adapter.exitSelectMode()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created in onCreate and handed to the adapter. refreshMembers and removeMember edit it in
     * place and then call notifyDataSetChanged.
     */
    List<SelectableContactAdapter.ItemData> items;
}
