/*
 * Row view for a section label: it keeps the inflated TextView and sets its text on each refresh.
 */
package com.ixvelor.sfim.contact.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.contact.ui.adapter.AdapterItem;
import com.ixvelor.sfim.contact.ui.item.TeamItem;

/**
 * 分组字母标签行
 */
public final class TeamLabelHolder extends BaseContactItem {
    private TextView labelView;

    @Override
    public View inflate(LayoutInflater inflater) {
        labelView = (TextView) inflater.inflate(R.layout.contacts_label_item, null);
        return labelView;
    }

    @Override
    public void refresh(AdapterItem adapter, int position, TeamItem item) {
        // The cast holds only for AdapterItem.Label items, so this holder must be bound to label
        // rows alone.
        labelView.setText(((AdapterItem.Label) item).text);
    }
}
