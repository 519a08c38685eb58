/*
 * Lists contacts for selection and mixes in section index rows: an entry whose name is one
 * character long is drawn as an index header and cannot be selected, and every other entry is
 * drawn as a contact row with name, department, position and avatar. The adapter reads the list in
 * the given order and inserts no headers itself.
 */
package com.ixvelor.sfim.session.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.contact.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public final class ContactSelectAdapter extends BaseAdapter {

    private Context context;
    private List<UserInfo> contacts;
    private List<UserInfo> data = new ArrayList();
    private ViewHolder holder;

    public ContactSelectAdapter(Context context, List<UserInfo> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfo contact = contacts.get(position);
        String name = contact.name;
        // A fresh view and holder are made on every call and convertView is ignored, so a header
        // view is never reused as a contact row or the reverse; the holder field lives only
        // through one call.
        holder = new ViewHolder();
        // contact.name must be non-null; a one-character name such as "A" selects the header
        // layout.
        if (name.length() == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.selectgroup_index, null);
            holder.indexView = (TextView) convertView.findViewById(R.id.indexTv);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.groupcontacts_select_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.lblNickname);
            holder.deptView = (TextView) convertView.findViewById(R.id.lbl_deptName);
            holder.avatarView = (XCRoundImageView) convertView.findViewById(R.id.imgHead);
            holder.positionView = (TextView) convertView.findViewById(R.id.lbl_position);
        }
        // The same length test picks which holder fields were filled above, so the two tests must
        // stay identical.
        if (name.length() == 1) {
            holder.indexView.setText(contact.name);
        } else {
            holder.nameView.setText(contact.name);
            holder.deptView.setText(contact.deptName);
            holder.positionView.setText(contact.position);
            AvatarLoader.load(contact.account, holder.avatarView);
        }
        return convertView;
    }

    private final class ViewHolder {
        TextView nameView;
        XCRoundImageView avatarView;
        TextView deptView;
        TextView positionView;
        TextView indexView;
    }

    @Override
    public boolean isEnabled(int position) {
        boolean flag = true;
        UserInfo contact = contacts.get(position);
        String name = contact.name;
        // Header rows return false, so taps and selection skip them.
        if (name.length() == 1) {
            flag = false;
        } else {
            flag = super.isEnabled(position);
        }
        return flag;
    }
}
