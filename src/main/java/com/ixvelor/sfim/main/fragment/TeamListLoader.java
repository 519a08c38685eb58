/*
 * Adapter item for TeamFragment's team list. It adds the TeamEntry function rows only when the
 * fragment's flags equal 0x20002, and load-state changes are ignored.
 */
package com.ixvelor.sfim.main.fragment;

import android.content.Context;

import com.ixvelor.sfim.contact.ui.adapter.AdapterItem;
import com.ixvelor.sfim.contact.ui.adapter.ListItemTypes;
import com.ixvelor.sfim.contact.ui.item.TeamItem;
import com.ixvelor.sfim.contact.ui.provider.DataProvider;

import java.util.List;

/*package*/ final class TeamListLoader extends AdapterItem {
     TeamListLoader(TeamFragment fragment, Context context, ListItemTypes groups, DataProvider provider) {
        super(context,groups,provider);
        this.fragment = fragment;
    }

    final TeamFragment fragment;

    protected final void onLoadStateChanged(boolean hasData, String keyword) {
    }

    protected final List<TeamItem> getFuncItems() {
        // This is an exact equality test, not a bit test, so flags with any extra bits set give
        // null and no function rows.
        return fragment.flags == 0x20002 ? TeamFragment.TeamEntry.getAll() : null;
    }
}
