/*
 * Team tab: shows the user's teams under a leading create-team entry. It refreshes them on pull
 * and on TeamCache changes, and opens a chat or the team creation screen on tap. The
 * TeamListLoader adapter loads from its TeamQuery, and refreshTeams asks TeamCache for teams,
 * handing them to TeamDataCallback. TeamEntry is the synthetic first row, with its own row type,
 * type table and view holder.
 */
package com.ixvelor.sfim.main.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.common.ui.listview.PullToRefreshListView;
import com.ixvelor.sfim.contact.query.TeamQuery;
import com.ixvelor.sfim.contact.ui.adapter.AdapterItem;
import com.ixvelor.sfim.contact.ui.adapter.ListItemTypes;
import com.ixvelor.sfim.contact.ui.holder.BaseContactItem;
import com.ixvelor.sfim.contact.ui.holder.TeamLabelHolder;
import com.ixvelor.sfim.contact.ui.item.ContactViewData;
import com.ixvelor.sfim.contact.ui.item.TeamItem;
import com.ixvelor.sfim.main.item.ContactItem;
import com.ixvelor.sfim.main.tab.TabType;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;
import com.ixvelor.sfim.team.activity.AdvancedTeamCreateActivity;

import java.util.Collections;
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
        flags = 0x20002;
    }

    @Override
    protected void initViews() {
        teamListView = (PullToRefreshListView) getView().findViewById(R.id.team_list);
        // The type table is TeamEntry.Types, which registers type 0 for the entry row.
        teamAdapter = new TeamListLoader(this, getActivity(), new TeamEntry.Types(), new TeamQuery(2));
        teamAdapter.addViewHolder(-1, TeamLabelHolder.class);
        teamAdapter.addViewHolder(0, TeamEntry.Holder.class);
        // Rows are drawn by type: -1 is a label, 0 the create-team entry and 2 a team.
        teamAdapter.addViewHolder(2, ContactItem.class);
        teamListView.setAdapter(teamAdapter);
        teamListView.setOnItemClickListener(this);
        // A pull refresh goes through TeamRefreshListener.
        teamListView.setOnRefreshListener(new TeamRefreshListener(this));
        TeamCache.getInstance().addTeamListener(this);
        // Shows what the adapter's query can load now, then asks TeamCache for fresh teams.
        teamAdapter.load(null, false);
        refreshTeams();
    }

    @Override
    public void onDestroyView() {
        // Undoes the addTeamListener call made in initViews, so team changes no longer reload this
        // fragment's list.
        TeamCache.getInstance().removeTeamListener(this);
        super.onDestroyView();
    }

    void refreshTeams() {
        TeamCache.getInstance().queryTeams(new TeamDataCallback(this));
    }

    @Override
    public void onTeamUpdated(Team team) {
        // Any team change reloads the whole list through the adapter.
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
        } else if (item == TeamEntry.INSTANCE) {
            startActivity(new Intent(getActivity(), AdvancedTeamCreateActivity.class));
        }
    }

    /**
     * 群列表前部的功能项：创建群
     */
    static final class TeamEntry extends TeamItem {
        /**
         * Single shared entry; getAll and onItemClick both rely on this one instance.
         */
        static final TeamEntry INSTANCE = new TeamEntry();

        static List<TeamItem> getAll() {
            // Collections.singletonList is immutable, so callers cannot add to the returned list.
            return Collections.<TeamItem>singletonList(INSTANCE);
        }

        @Override
        public int getItemType() {
            // Type 0 matches the holder registered in initViews and the type added in Types.
            return 0;
        }

        @Override
        public String getGroup() {
            return null;
        }

        /** 功能项排在群之前，不带标签 */
        static final class Types extends ListItemTypes {
            Types() {
                addGroup("?", -1, "");
                addType(0);
            }
        }

        public static final class Holder extends BaseContactItem {
            private View view;

            @Override
            public View inflate(LayoutInflater inflater) {
                // The inflated view is kept so that refresh can fill it.
                view = inflater.inflate(R.layout.func_contacts_item, null);
                return view;
            }

            /**
             * Draws the same default team icon and create-team text whatever item or position is
             * given.
             */
            @Override
            public void refresh(AdapterItem adapter, int position, TeamItem item) {
                ((ImageView) view.findViewById(R.id.imgHead)).setImageResource(R.drawable.group_head_default);
                ((TextView) view.findViewById(R.id.lblfuncname)).setText(R.string.create_advanced_team);
            }
        }
    }
}
