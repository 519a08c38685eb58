package com.ixvelor.sfim.tabcontact;

import android.content.Context;

import com.ixvelor.sfim.contact.list.adapter.AdapterItem;
import com.ixvelor.sfim.contact.list.adapter.ListItemTypes;
import com.ixvelor.sfim.contact.list.item.TeamItem;
import com.ixvelor.sfim.contact.list.listener.ContactClickListener;

import java.util.List;

final class MyContactAdapter extends AdapterItem {

    final MyContactFragment fragment;

    MyContactAdapter(MyContactFragment fragment, Context context, ListItemTypes viewTypes, ContactClickListener clickListener) {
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
