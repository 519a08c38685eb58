/*
 * Adapter for the avatars of contacts chosen so far. items always ends with a null entry, which is
 * drawn as the dot_avatar placeholder. Callers insert contacts into the public items list ahead of
 * that entry, and getContacts returns every entry except the last. Views are reused through an
 * AvatarHolder tag.
 */
package com.ixvelor.sfim.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.team.view.AvatarHolder;

import java.util.ArrayList;
import java.util.List;

public final class SelectAreaAdapter extends BaseAdapter {
    private Context context;
    public List<UserInfo> items;

    public SelectAreaAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        // trailing null entry is shown as the placeholder avatar
        this.items.add(null);
    }

    public final List<UserInfo> getContacts() {
        // The result is a view backed by items, for example [A, B, null] gives [A, B]. It becomes
        // invalid once items is changed in size. If the trailing null has been removed, the last
        // real contact is cut off, and an empty items makes subList(0, -1) throw.
        return this.items.subList(0, this.items.size() - 1);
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
    public final View getView(int position, View convertView, ViewGroup parent) {
        XCRoundImageView avatar;
        // A new row gets an AvatarHolder tag so later calls can reuse the avatar view without
        // looking it up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.contact_select_area_item, null);
            avatar = convertView.findViewById(R.id.contact_select_area_image);
            AvatarHolder holder = new AvatarHolder();
            holder.avatar = avatar;
            convertView.setTag(holder);
        } else {
            avatar = ((AvatarHolder) convertView.getTag()).avatar;
        }

        try {
            UserInfo user = this.items.get(position);
            if (user == null) {
                avatar.setBackgroundResource(R.drawable.dot_avatar);
                // Clearing the image stops a reused row from keeping a contact's picture under the
                // placeholder.
                avatar.setImageDrawable(null);
            } else {
                AvatarLoader.load(user.imgUrl, avatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
