/*
 * Shows the user's teams in a pull-to-refresh list and opens the team chat for a tapped team. The
 * adapter first loads from its TeamQuery; TeamCache.queryTeams then fetches the teams and hands
 * them to TeamListLoadCallback. Scrolling hides the soft keyboard.
 */
package com.ixvelor.sfim.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.ui.listview.PullToRefreshListView;
import com.ixvelor.sfim.contact.query.TeamQuery;
import com.ixvelor.sfim.contact.ui.adapter.ListItemTypes;
import com.ixvelor.sfim.contact.ui.holder.TeamLabelHolder;
import com.ixvelor.sfim.contact.ui.item.ContactViewData;
import com.ixvelor.sfim.contact.ui.item.TeamItem;
import com.ixvelor.sfim.main.item.ContactItem;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我加入的群列表，点击进入群聊
 */
public class TeamListActivity extends TActionBarActivity implements AdapterView.OnItemClickListener {
    /**
     * 0x20002时列表前加TeamItemProvider的功能项
     */
    int itemType;
    TeamListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_list_activity);
        setTitle(R.string.main_tab_group);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.team_list);
        adapter = new TeamListAdapter(this, this, new ListItemTypes(), new TeamQuery(2));
        // Row type -1 is drawn by the label holder and row type 2 by ContactItem.
        adapter.addViewHolder(-1, TeamLabelHolder.class);
        adapter.addViewHolder(2, ContactItem.class);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The scroll listener goes on the inner list, reached through the listView field of the
        // pull-to-refresh view.
        listView.listView.setOnScrollListener(new TeamListScrollListener(this));
        adapter.load(null, false);
        TeamCache.getInstance().queryTeams(new TeamListLoadCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent view, so the list's own adapter maps the position.
        // Only ContactViewData rows open a chat, keyed by the contact's account used as the team
        // id.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ContactViewData) {
            TeamMessageActivity.start(this, ((ContactViewData) item).contact.getAccount());
        }
    }

    // 滚动时收起软键盘
    static void hideKeyboard(TeamListActivity activity) {
        activity.showKeyboard(false);
    }

    /**
     * 群列表前部的功能项，目前没有
     */
    static final class TeamItemProvider {
        static List<TeamItem> getItems() {
            // Returns a new empty list on each call.
            return new ArrayList<>();
        }
    }
}
