/*
 * Adapts a list of KeyValueItem entries to rows of setting_list_item, putting each key in the
 * first text view. A value of "1" marks a regular row, whose second text view shows the open
 * string when the item is selected. Any other value styles the key as a small gray caption.
 */
package com.ixvelor.sfim.setting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.setting.model.KeyValueItem;

import java.util.List;

public final class SettingListAdapter extends BaseAdapter {

    // 声明数据集
    private List<KeyValueItem> items;

    // 声明布局加载器
    private LayoutInflater inflater;

    public SettingListAdapter(Context context, List<KeyValueItem> settingItems) {
        this.items = settingItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyValueItem item = items.get(position);

        // Every call inflates a fresh row in place of convertView.
        convertView = inflater.inflate(R.layout.setting_list_item, null, false);
        TextView type1 = (TextView) convertView.findViewById(R.id.set_type1);
        TextView type2 = (TextView) convertView.findViewById(R.id.set_type2);
        type1.setText(item.key);
        // "1".equals handles a null value without throwing, so a null value takes the caption
        // branch.
        if("1".equals(item.value)){
            if(item.selected){
                type2.setText(AppContext.context.getString(R.string.open));
            }
        }
        else{
            // setTextSize with one argument uses sp units.
            type1.setTextSize(15);
            type1.setTextColor(Color.GRAY);
            // The caption sits at the bottom of the row.
            type1.setGravity(Gravity.BOTTOM);
        }
        return convertView;
    }

}
