/*
 * ListView adapter for a group-member picker whose items mix index headers and contacts. Any
 * UserInfo whose name is exactly one character is treated as a header row: it is disabled and
 * drawn with the index layout. Every other item is drawn as a contact row showing its checkbox
 * state, name, department, position and avatar. getView inflates a new view on every call instead
 * of reusing convertView, so a header view is never reused for a contact or the reverse.
 */
package com.ixvelor.sfim.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;

import java.util.ArrayList;
import java.util.List;

public final class GroupContactAdapter extends BaseAdapter {
    private GroupContactAdapter.ContactRowHolder holder;
    private Context context;
    public List<UserInfo> items;
    private List<UserInfo> contactList = new ArrayList<>();

    public GroupContactAdapter(Context context, List<UserInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Headers are not clickable. This applies to any item whose name is one character long,
        // including a real contact with a one-character name.
        return this.items.get(position).name.length() == 1 ? false : super.isEnabled(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The holder is rebuilt for each row and kept only in this field, never set as a view tag.
        this.holder = new GroupContactAdapter.ContactRowHolder();
        UserInfo rowUser = this.items.get(position);
        // single-character names are index header rows
        if (rowUser.name.length() == 1) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.selectgroup_index, null);
            this.holder.indexLabel = convertView.findViewById(R.id.indexTv);
        } else {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.groupcontacts_select_item, null);
            this.holder.checkbox = convertView.findViewById(R.id.imgSelect);
            this.holder.nicknameLabel = convertView.findViewById(R.id.lblNickname);
            this.holder.deptNameLabel = convertView.findViewById(R.id.lbl_deptName);
            this.holder.avatar = convertView.findViewById(R.id.imgHead);
            this.holder.positionLabel = convertView.findViewById(R.id.lbl_position);
        }

        UserInfo user = this.items.get(position);
        if (user.name.length() == 1) {
            this.holder.indexLabel.setText(user.name);
        } else {
            // The checkbox image comes only from selected, so callers must flip selected and call
            // notifyDataSetChanged for a tap to show.
            if (user.selected) {
                this.holder.checkbox.setBackgroundResource(R.drawable.g_checkbox_checked_green);
            } else {
                this.holder.checkbox.setBackgroundResource(R.drawable.g_checkbox_unchecked);
            }

            this.holder.nicknameLabel.setText(user.name);
            this.holder.deptNameLabel.setText(user.deptName);
            this.holder.positionLabel.setText(user.position);
            // AvatarLoader loads the user's imgUrl into the round avatar view.
            AvatarLoader.load(user.imgUrl, this.holder.avatar);
        }

        return convertView;
    }

    private final class ContactRowHolder {
        XCRoundImageView avatar;
        TextView indexLabel;
        TextView deptNameLabel;
        TextView nicknameLabel;
        TextView positionLabel;
        ImageView checkbox;
    }
}
