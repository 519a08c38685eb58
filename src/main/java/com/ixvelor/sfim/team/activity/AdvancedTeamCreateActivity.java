/*
 * Collects a team name and a member list, then creates an advanced team and opens its chat.
 * accounts always holds the current user plus the picked contacts, each once. After every change
 * it is sorted with MemberNameComparator and the adapter is refilled with display names. On submit
 * the user is removed from a copy to form the invitee list, and the team is created with only the
 * name field. On success the team is cached, TeamMessageActivity opens and this screen closes.
 */
package com.ixvelor.sfim.team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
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
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog;
import com.ixvelor.sfim.contact_selector.activity.ContactSelectActivity;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;
import com.ixvelor.sfim.team.util.TeamHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 创建高级群：群名称、选成员(我在前)，创建后进入群聊
 */
public class AdvancedTeamCreateActivity extends TActionBarActivity {
    /**
     * Kept so that submit can take the creator out of the invitee list.
     */
    String ownerAccount;
    ArrayAdapter<String> adapter;
    /**
     * The adapter holds only display names; after showMembers its row order matches this list.
     */
    private final ArrayList<String> accounts = new ArrayList<>();
    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_team_create_activity);
        setTitle(R.string.create_advanced_team);
        ownerAccount = AppContext.account;
        accounts.add(ownerAccount);
        nameInput = (EditText) findViewById(R.id.team_create_name);
        ListView listView = (ListView) findViewById(R.id.team_create_members);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new CreateTeamScrollListener(this));
        findViewById(R.id.team_create_add_member).setOnClickListener(new CreateTeamClickListener(this));
        findViewById(R.id.team_create_submit).setOnClickListener(new CreateTeamSubmitClickListener(this));
        showMembers();
    }

    private void showMembers() {
        // Sorted before the adapter is refilled, so rows and accounts stay in the same order.
        Collections.sort(accounts, new MemberNameComparator(this));
        adapter.clear();
        for (String account : accounts) {
            adapter.add(FriendCache.getInstance().getShowName(account));
        }
    }

    void onAddMemberCommand() {
        ContactSelectActivity.Option option = TeamHelper.createInviteSelectorParams(accounts);
        // The limit counts the owner too. With 5 accounts already present the picker allows 195
        // more, keeping the total at 200.
        option.maxSelectNum = 200 - accounts.size();
        ContactSelectActivity.start(this, option);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 1 and RESULT_OK are used; a cancelled picker changes
        // nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            for (String account : data.getStringArrayListExtra("RESULT_DATA")) {
                // The contains check keeps each account once when the picker returns people who
                // were already chosen.
                if (!accounts.contains(account)) {
                    accounts.add(account);
                }
            }
            showMembers();
        }
    }

    void onSubmitCommand() {
        // The name is trimmed, so a name of only spaces is rejected with the toast.
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.no_group_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // Works on a copy, so the displayed list still includes the owner if creation fails.
        List<String> invitees = new ArrayList<>(accounts);
        invitees.remove(ownerAccount);
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, name);
        LoadingDialog.show(this, getString(R.string.empty), true);
        // The fields map holds only Name, and an empty string is passed as the third argument.
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "", invitees).setCallback(new RequestCallbackWrapper<Team>() {
            @Override
            public void onResult(int code, Team team, Throwable exception) {
                LoadingDialog.dismiss();
                // On failure the screen stays open with name and members intact, so the user can
                // submit again.
                if (code != ResponseCode.RES_SUCCESS) {
                    Toast.makeText(AdvancedTeamCreateActivity.this, R.string.create_team_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new team is put into TeamCache before its chat screen is started.
                TeamCache.getInstance().putTeam(team);
                TeamMessageActivity.start(AdvancedTeamCreateActivity.this, team.getId());
                finish();
            }
        });
    }
}
