/*
 * Shows one team's members in a plain text list and opens a member's profile on a tap. start
 * passes the team id under "EXTRA_TID" and onCreate reads it back. onCreate attaches an empty
 * adapter and then asks TeamService for the members. The callback sorts them with
 * TeamHelper.memberComparator, caches each one in TeamCache and fills two lists in step: accounts
 * for taps and the adapter for display names. onItemClick maps a row position back to its account.
 */
package com.ixvelor.sfim.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.team.util.TeamHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群成员列表(群主、管理员在前)，点击查看成员资料
 */
public class AdvancedTeamMemberActivity extends TActionBarActivity implements AdapterView.OnItemClickListener {
    private String teamId;
    /**
     * Row i of the adapter shows the account at index i here; the callback fills both together, so
     * a tapped position finds the right account.
     */
    private final List<String> accounts = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Activity context, String teamId) {
        Intent intent = new Intent(context, AdvancedTeamMemberActivity.class);
        intent.putExtra("EXTRA_TID", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_team_member_activity);
        setTitle(R.string.team_member);
        teamId = getIntent().getStringExtra("EXTRA_TID");
        ListView listView = (ListView) findViewById(R.id.team_member_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> members, Throwable exception) {
                // A null list leaves the screen empty. The result code is not checked, so any
                // non-null list is shown.
                if (members == null) {
                    return;
                }
                Collections.sort(members, TeamHelper.memberComparator);
                // Both lists are cleared before refilling, so a second callback replaces the rows
                // instead of appending duplicates.
                accounts.clear();
                adapter.clear();
                for (TeamMember member : members) {
                    // The member goes into TeamCache before its display name is read back from the
                    // same cache.
                    TeamCache.getInstance().putTeamMember(member);
                    accounts.add(member.getAccount());
                    adapter.add(TeamCache.getInstance().getUserDisplayName(teamId, member.getAccount()));
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FixedOrNormalTeamMemberInfoActivity.start(this, accounts.get(position), teamId, 1);
    }
}
