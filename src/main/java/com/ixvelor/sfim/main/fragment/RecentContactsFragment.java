/*
 * Shows recent sessions in a list and keeps them current: SDK recent-contact events and onResume
 * trigger a requery, and team changes trigger a redraw. A query runs through QueryRecentRunnable
 * posted on the list view. updateSessions rebuilds items and the unread badge from
 * cachedRecentContacts, which must be set before it runs. Everything registered in initViews (the
 * recent-contact observer, the team listener and the tab badge updater) is undone in
 * onDestroyView.
 */
package com.ixvelor.sfim.main.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.common.adapter.AdapterDelegate;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.adapter.BaseListAdapter;
import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.main.activity.SystemNotificationActivity;
import com.ixvelor.sfim.main.badge.BadgeManager;
import com.ixvelor.sfim.main.badge.TabBadgeUpdater;
import com.ixvelor.sfim.main.item.SimpleRecentMessageItem;
import com.ixvelor.sfim.main.tab.TabType;
import com.ixvelor.sfim.session.activity.P2PMessageActivity;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 最近会话：新的在前，消息到达时刷新，未读总数显示在标签上
 */
public class RecentContactsFragment extends MainTabFragment implements AdapterDelegate, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, Observer<List<RecentContact>>, TeamCache.TeamListener {

    /**
     * Latest query result; it must be non-null when updateSessions runs, because addAll throws on
     * null.
     */
    List<RecentContact> cachedRecentContacts;
    /**
     * Backing list of the adapter, kept in RecentContactComparator order.
     */
    private final List<RecentContact> items = new ArrayList<>();
    private BaseListAdapter adapter;
    private ListView listView;
    private View emptyView;
    private TabBadgeUpdater badgeUpdater;

    public RecentContactsFragment() {
        tabType = TabType.RECENT_CONTACTS.key;
    }

    @Override
    protected void initViews() {
        listView = (ListView) getView().findViewById(R.id.messages_list);
        emptyView = getView().findViewById(R.id.messages_empty);
        adapter = new BaseListAdapter(getActivity(), items, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        getView().findViewById(R.id.messages_system_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemNotificationActivity.start(getActivity());
            }
        });
        // The badge updater writes into the activity's tab bar, choosing the tab by the count's
        // type.
        badgeUpdater = new TabBadgeUpdater((ViewGroup) getActivity().findViewById(R.id.main_tabs));
        BadgeManager.getInstance().addListener(badgeUpdater);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(this, true);
        TeamCache.getInstance().addTeamListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requeries on every return to the screen. listView already exists by then, because
        // initViews runs in onActivityCreated, before onResume.
        onEvent(null);
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(this, false);
        TeamCache.getInstance().removeTeamListener(this);
        // Removes the same instance that initViews added, directly from the listeners list.
        BadgeManager.getInstance().listeners.remove(badgeUpdater);
        super.onDestroyView();
    }

    /**
     * 最近会话有变化：重新查询
     */
    @Override
    public void onEvent(List<RecentContact> changed) {
        // The changed list is ignored; the whole recent list is queried again, posted through the
        // list view's queue.
        listView.post(new QueryRecentRunnable(this));
    }

    @Override
    public void onTeamUpdated(Team team) {
        // Only redraws; no new query is made.
        reloadContacts();
    }

    @Override
    public void onTeamsUpdated(List<Team> teams) {
        reloadContacts();
    }

    /**
     * 用查询结果替换列表(置顶在前，再按时间新的在前)，更新未读数角标
     */
    static void updateSessions(RecentContactsFragment fragment) {
        fragment.items.clear();
        // items is replaced wholesale, but the adapter is not notified here; reloadContacts does
        // that.
        fragment.items.addAll(fragment.cachedRecentContacts);
        Collections.sort(fragment.items, new RecentContactComparator());
        int unread = 0;
        for (RecentContact contact : fragment.items) {
            // Unread counts of all sessions are summed: 2 and 3 give 5, which TabBadgeUpdater
            // shows as "(5)" on the recent tab.
            unread += contact.getUnreadCount();
        }
        BadgeManager.getInstance().setCount(unread, false, TabType.RECENT_CONTACTS.id);
    }

    void reloadContacts() {
        adapter.notifyDataSetChanged();
        // The empty view is toggled by hand, since it is not set as the ListView's empty view.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public Class<? extends BaseAdapterItem> getItemViewHolderClass(int position) {
        return SimpleRecentMessageItem.class;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecentContact contact = items.get(position);
        // Team sessions open the team chat; all others open the person-to-person chat.
        if (contact.getSessionType() == SessionTypeEnum.Team) {
            TeamMessageActivity.start(getActivity(), contact.getContactId());
        } else {
            P2PMessageActivity.start(getActivity(), contact.getContactId());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final RecentContact contact = items.get(position);
        ActionMenu menu = new ActionMenu(getActivity());
        menu.setCanceledOnTouchOutside(true);
        menu.addItem(getString(R.string.recent_delete_session), new ActionMenu.ActionListener() {
            @Override
            public void onClick() {
                // The session is deleted in the service and from the local list at once, without
                // waiting for a requery.
                NIMClient.getService(MsgService.class).deleteRecentContact(contact);
                items.remove(contact);
                reloadContacts();
            }
        });
        // Bit 0 of the tag marks a sticky session.
        boolean sticky = (contact.getTag() & 1L) != 0;
        menu.addItem(getString(sticky ? R.string.recent_cancel_sticky : R.string.recent_sticky), new ActionMenu.ActionListener() {
            @Override
            public void onClick() {
                // XOR flips only that bit: tag 5 becomes 4 and 4 becomes 5, leaving other bits as
                // they were. The list is then resorted, so the session moves to its new place.
                contact.setTag(contact.getTag() ^ 1L);
                NIMClient.getService(MsgService.class).updateRecent(contact);
                Collections.sort(items, new RecentContactComparator());
                reloadContacts();
            }
        });
        menu.show();
        // Returning true consumes the long click, so no item click follows.
        return true;
    }
}
