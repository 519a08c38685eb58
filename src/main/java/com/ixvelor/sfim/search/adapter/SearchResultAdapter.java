package com.ixvelor.sfim.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.media.picker.MediaPicker;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.contact.model.UserInfo;

import java.util.List;

/**
 * 查询结果适配器
 */
public final class SearchResultAdapter extends BaseAdapter {
    public List<UserInfo> items;
    private LayoutInflater inflater;

    public SearchResultAdapter(Context context, List list) {
        inflater = LayoutInflater.from(context);
        this.items = list;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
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
                holder.companyView = (TextView) convertView
                        .findViewById(R.id.commonContact_search_company_numb);
                holder.phoneView = (TextView) convertView
                        .findViewById(R.id.commonContact_search_phoneNumb);
                convertView.setTag(holder);
            }
            UserInfo temp = items.get(position);
            MediaPicker.AvatarLoader.display(temp.account, holder.avatar);
            holder.nameView.setText(temp.getName());
            holder.companyView.setText(temp.position);
            holder.phoneView.setText(temp.deptName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    final static class ViewHolder {
        XCRoundImageView avatar;
        TextView nameView;
        TextView companyView;
        TextView phoneView;
    }
}
