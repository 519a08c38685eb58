/*
 * Shows each UserInfo as a row with avatar, name, position and department. The public items list
 * is swapped by SearchActivity and SearchCallback, which then call notifyDataSetChanged; getCount
 * and getView always read whatever list is current.
 */
package com.ixvelor.sfim.search.adapter;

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

import java.util.List;

/**
 * 查询结果适配器
 */
public final class SearchResultAdapter extends BaseAdapter {
    public List<UserInfo> items;
    private LayoutInflater inflater;

    /**
     * The list is raw-typed; its elements must be UserInfo for getView to draw them.
     */
    public SearchResultAdapter(Context context, List list) {
        inflater = LayoutInflater.from(context);
        this.items = list;
    }

    @Override
    public final int getCount() {
        // items must be non-null, or this call throws.
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as its tag, so the child views are
            // looked up only once, when the row is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(
                        R.layout.commoncontacts_search_item, parent, false);
                holder = new ViewHolder();
                holder.avatar = (XCRoundImageView) convertView
                        .findViewById(R.id.commonContact_search_pic);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.commonContact_search_name);
                holder.positionView = (TextView) convertView
                        .findViewById(R.id.commonContact_search_company_numb);
                holder.deptView = (TextView) convertView
                        .findViewById(R.id.commonContact_search_phoneNumb);
                convertView.setTag(holder);
            }
            UserInfo user = items.get(position);
            // The avatar is looked up by the user's account.
            AvatarLoader.display(user.account, holder.avatar);
            holder.nameView.setText(user.getName());
            holder.positionView.setText(user.position);
            holder.deptView.setText(user.deptName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds a row's child views and is stored as that row's tag.
     */
    final static class ViewHolder {
        XCRoundImageView avatar;
        TextView nameView;
        TextView positionView;
        TextView deptView;
    }
}
