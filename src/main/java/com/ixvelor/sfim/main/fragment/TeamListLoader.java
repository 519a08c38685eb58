package com.ixvelor.sfim.main.fragment;

import android.content.Context;

import com.ixvelor.sfim.contact.ui.adapter.AdapterItem;
import com.ixvelor.sfim.contact.ui.adapter.ListItemTypes;
import com.ixvelor.sfim.contact.ui.item.TeamItem;
import com.ixvelor.sfim.contact.ui.provider.DataProvider;

import java.util.List;

/*package*/ final class TeamListLoader extends AdapterItem {
     TeamListLoader(TeamFragment frag, Context paramContext, ListItemTypes paramListItemTypes, DataProvider paramListLoadListener) {
        super(paramContext,paramListItemTypes,paramListLoadListener);
        this.fragment = frag;
    }

    final TeamFragment fragment;

    protected final void onLoadStateChanged(boolean b, String msg) {
    }

    protected final List<TeamItem> getFuncItems() {
        return fragment.flags == 131074 ? TeamFragment.TeamEntry.getAll() : null;
    }
}
