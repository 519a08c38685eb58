package com.ixvelor.sfim.tabcontact;

import android.content.Context;

import com.ixvelor.sfim.contact.ui.adapter.AdapterItem;
import com.ixvelor.sfim.contact.ui.adapter.ListItemTypes;
import com.ixvelor.sfim.contact.ui.item.TeamItem;
import com.ixvelor.sfim.contact.ui.provider.DataProvider;

import java.util.List;

final class MyContactAdapter extends AdapterItem {

    final MyContactFragment fragment;

    MyContactAdapter(MyContactFragment fragment, Context context, ListItemTypes viewTypes, DataProvider clickListener) {
        super(context, viewTypes, clickListener);
        this.fragment = fragment;
    }

    @Override
    protected List<TeamItem> getFuncItems() {
        return MyContactFragment.NewFriendItem.createFuncItems();
    }

    @Override
    protected void onLoadStateChanged(boolean enable, String refreshHint) {

    }
}
