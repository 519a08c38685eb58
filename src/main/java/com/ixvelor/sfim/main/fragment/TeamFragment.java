package com.ixvelor.sfim.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.common.ui.listview.PullToRefreshListView;
import com.ixvelor.sfim.contact.query.TeamQuery;
import com.ixvelor.sfim.contact.ui.adapter.ListItemTypes;
import com.ixvelor.sfim.contact.ui.holder.TeamLabelHolder;
import com.ixvelor.sfim.contact.ui.item.ContactViewData;
import com.ixvelor.sfim.contact.ui.item.TeamItem;
import com.ixvelor.sfim.main.item.ContactItem;
import com.ixvelor.sfim.main.tab.TabType;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组：我加入的群，下拉刷新，点击进入群聊
 */
public class TeamFragment extends MainTabFragment implements AdapterView.OnItemClickListener, TeamCache.TeamListener {

    PullToRefreshListView teamListView;
    TeamListLoader teamAdapter;
    /**
     * 0x20002时列表前加TeamEntry的功能项
     */
    int flags;

    public TeamFragment() {
        tabType = TabType.TEAM.key;
    }

    @Override
    protected void initViews() {
        teamListView = (PullToRefreshListView) getView().findViewById(R.id.team_list);
        teamAdapter = new TeamListLoader(this, getActivity(), new ListItemTypes(), new TeamQuery(2));
        teamAdapter.addViewHolder(-1, TeamLabelHolder.class);
        teamAdapter.addViewHolder(2, ContactItem.class);
        teamListView.setAdapter(teamAdapter);
        teamListView.setOnItemClickListener(this);
        teamListView.setOnRefreshListener(new TeamRefreshListener(this));
        TeamCache.getInstance().addTeamListener(this);
        teamAdapter.load(null, false);
        refreshTeams();
    }

    @Override
    public void onDestroyView() {
        TeamCache.getInstance().removeTeamListener(this);
        super.onDestroyView();
    }

    void refreshTeams() {
        TeamCache.getInstance().queryTeams(new TeamDataCallback(this));
    }

    @Override
    public void onTeamUpdated(Team team) {
        teamAdapter.load(null, false);
    }

    @Override
    public void onTeamsUpdated(List<Team> teams) {
        teamAdapter.load(null, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ContactViewData) {
            TeamMessageActivity.start(getActivity(), ((ContactViewData) item).contact.getAccount());
        }
    }

    /**
     * 群列表前部的功能项，目前没有
     */
    static final class TeamEntry {
        static List<TeamItem> getAll() {
            return new ArrayList<>();
        }
    }
}
