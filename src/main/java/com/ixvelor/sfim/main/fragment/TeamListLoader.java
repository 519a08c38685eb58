package com.ixvelor.sfim.main.fragment;

import android.content.Context;

import com.ixvelor.sfim.contact.list.item.TeamItem;
import com.ixvelor.sfim.contact.list.listener.ListLoadListener;
import com.ixvelor.sfim.contact.list.model.AdapterItem;
import com.ixvelor.sfim.contact.list.model.ListItemTypes;

import java.util.List;

/*package*/ final class TeamListLoader extends AdapterItem {
     TeamListLoader(TeamFragment frag, Context paramContext, ListItemTypes paramListItemTypes, ListLoadListener paramListLoadListener) {
        super(paramContext,paramListItemTypes,paramListLoadListener);
        this.fragment = frag;
    }

    final TeamFragment fragment;

    protected final void onResult(boolean b, String msg) {
    }

    protected final List<TeamItem> getItems() {
        return fragment.flags == 131074 ? TeamFragment.TeamEntry.getAll() : null;
    }
}
