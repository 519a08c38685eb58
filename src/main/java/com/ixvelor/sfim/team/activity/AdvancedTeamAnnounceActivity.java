/*
 * Lists a team's announcements and decides whether the current user may publish new ones. A caller
 * either states whether the screen is editable, or passes an announcement id. In the second case
 * the user's role is queried, and only an owner or manager gets write access. Each onResume
 * queries the team again, rebuilds the list from its announcement field and scrolls to the entry
 * that matches the requested id. Rows are made by BaseListAdapter, with this activity as the
 * AdapterDelegate supplying a single view type.
 */
package com.ixvelor.sfim.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.adapter.AdapterDelegate;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.adapter.BaseListAdapter;
import com.ixvelor.sfim.team.announce.Announcement;
import com.ixvelor.sfim.team.util.AnnouncementUtils;
import com.ixvelor.sfim.team.view.AnnouncementViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 群公告列表(新的在前)，有权限时可发布新公告
 */
public class AdvancedTeamAnnounceActivity extends TActionBarActivity implements AdapterDelegate {
    String teamId;
    /**
     * Starts true, so publishing stays blocked until editability or the role is known.
     */
    boolean readOnly = true;
    ListView listView;
    /**
     * Null when the screen was opened without a target; then no entry matches and nothing scrolls.
     */
    private String announceId;
    private final List<Announcement> items = new ArrayList<>();
    private BaseListAdapter adapter;

    public static void start(Context context, String teamId, boolean editable) {
        Intent intent = new Intent(context, AdvancedTeamAnnounceActivity.class);
        intent.putExtra("EXTRA_TID", teamId);
        intent.putExtra("EXTRA_EDITABLE", editable);
        context.startActivity(intent);
    }

    /**
     * 打开并定位到某条公告，是否可发布按我在群中的身份
     */
    public static void start(Context context, String teamId, String announceId) {
        Intent intent = new Intent(context, AdvancedTeamAnnounceActivity.class);
        intent.putExtra("EXTRA_TID", teamId);
        intent.putExtra("EXTRA_AID", announceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_team_announce_activity);
        setTitle(R.string.team_announce);
        teamId = getIntent().getStringExtra("EXTRA_TID");
        announceId = getIntent().getStringExtra("EXTRA_AID");
        listView = (ListView) findViewById(R.id.team_announce_list);
        listView.setEmptyView(findViewById(R.id.team_announce_empty));
        adapter = new BaseListAdapter(this, items, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AnnounceScrollListener(this));
        findViewById(R.id.team_announce_create).setOnClickListener(new AnnounceClickListener(this));
        // The two start overloads are told apart by whether EXTRA_EDITABLE is present. Only the
        // announcement-id form queries the member, and that callback sets readOnly later through
        // onMyMemberLoaded.
        if (getIntent().hasExtra("EXTRA_EDITABLE")) {
            readOnly = !getIntent().getBooleanExtra("EXTRA_EDITABLE", false);
        } else {
            NIMClient.getService(TeamService.class).queryTeamMember(teamId, AppContext.account).setCallback(new AnnounceMemberCallback(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is refreshed each time the screen returns to the
        // front, for example after the publish screen closes.
        NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new AnnounceTeamCallback(this));
    }

    void onTeamUpdated(Team team) {
        // The shared list is cleared and refilled in place, because the adapter holds this same
        // list instance.
        items.clear();
        List<Announcement> list = AnnouncementUtils.parseAnnouncements(team.getAnnouncement(), Integer.MAX_VALUE);
        // A null parse result leaves the list empty, and the empty view set in onCreate is shown.
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The loop does not stop at the first match, so if several ids match, the last posted
        // scroll wins. Posting lets the list lay out the new data before it scrolls.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).announceId, announceId)) {
                listView.post(new ScrollToPositionRunnable(this, i));
            }
        }
    }

    // 我在群中的身份：群主和管理员可以发布公告
    void onMyMemberLoaded(TeamMember member) {
        // Every role other than owner or manager, including a normal member, stays read-only.
        readOnly = member.getType() != TeamMemberType.Owner && member.getType() != TeamMemberType.Manager;
    }

    @Override
    public int getType() {
        // A single view type, because every row uses AnnouncementViewHolder whatever its position.
        return 1;
    }

    @Override
    public Class<? extends BaseAdapterItem> getItemViewHolderClass(int position) {
        return AnnouncementViewHolder.class;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
