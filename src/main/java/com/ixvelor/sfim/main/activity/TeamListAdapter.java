/*
 * List adapter for TeamListActivity. It supplies function items only when the activity's itemType
 * is 0x20002, and it ignores load-state changes.
 */
package com.ixvelor.sfim.main.activity;

import android.content.Context;

import com.ixvelor.sfim.contact.ui.adapter.AdapterItem;
import com.ixvelor.sfim.contact.ui.adapter.ListItemTypes;
import com.ixvelor.sfim.contact.ui.item.TeamItem;
import com.ixvelor.sfim.contact.ui.provider.DataProvider;

import java.util.List;

final class TeamListAdapter extends AdapterItem
{

    final TeamListActivity activity;

    TeamListAdapter(TeamListActivity activity, Context context, ListItemTypes groups, DataProvider provider)
    {
        super(context, groups, provider);
        this.activity = activity;
    }

    /**
     * Neither hasData nor keyword is used, so no empty-state handling happens here.
     */
    protected final void onLoadStateChanged(boolean hasData, String keyword)
    {
    }

    protected final List<TeamItem> getFuncItems()
    {
        // itemType is read on every call, so a change in the activity takes effect on the next
        // call. Any other value yields null, not an empty list.
        if (activity.itemType == 0x20002)
        {
            return TeamListActivity.TeamItemProvider.getItems();
        } else
        {
            return null;
        }
    }
}
