/*
 * Adapter for the my-contacts list. It passes the context, item types and data provider to
 * AdapterItem and keeps its fragment. It supplies the rows from
 * MyContactFragment.NewFriendItem.createFuncItems as function items and takes no action when the
 * load state changes.
 */
package com.ixvelor.sfim.tabcontact;

import android.content.Context;

import com.ixvelor.sfim.contact.ui.adapter.AdapterItem;
import com.ixvelor.sfim.contact.ui.adapter.ListItemTypes;
import com.ixvelor.sfim.contact.ui.item.TeamItem;
import com.ixvelor.sfim.contact.ui.provider.DataProvider;

import java.util.List;

final class MyContactAdapter extends AdapterItem {

    final MyContactFragment fragment;

    MyContactAdapter(MyContactFragment fragment, Context context, ListItemTypes groups, DataProvider provider) {
        super(context, groups, provider);
        this.fragment = fragment;
    }

    @Override
    protected List<TeamItem> getFuncItems() {
        return MyContactFragment.NewFriendItem.createFuncItems();
    }

    @Override
    protected void onLoadStateChanged(boolean hasData, String keyword) {

    }
}
