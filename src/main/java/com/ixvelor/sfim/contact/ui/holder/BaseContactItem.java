/*
 * Base for one contact-list row: inflate builds the view once, then refresh fills it for each item
 * bound to that row.
 */
package com.ixvelor.sfim.contact.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvelor.sfim.contact.ui.adapter.AdapterItem;
import com.ixvelor.sfim.contact.ui.item.TeamItem;

/**
 * 联系人列表一行的视图，AdapterItem按项类型创建(无参构造)
 */
public abstract class BaseContactItem {
    public Context context;

    public abstract View inflate(LayoutInflater inflater);

    public abstract void refresh(AdapterItem adapter, int position, TeamItem item);
}
