/*
 * Fills one page's grid with function entries, each shown as an icon and a label. FunctionItem
 * holds the drawable and string resource ids plus an optional click callback, which
 * GridItemClickListener runs.
 */
package com.ixvelor.sfim.session.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelor.sfim.R;

import java.util.List;

public final class FunctionGridAdapter extends BaseAdapter {

    private Context context;
    private List<FunctionItem> items;

    public FunctionGridAdapter(Context context, List<FunctionItem> items) {
        this.context = context;
        this.items = items;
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
        // A recycled cell is reused as is, since its icon and label are always set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.more_function_item_layout, null);
        }

        // The icon is set as the ImageView background and the label text is resolved from its
        // string resource id.
        FunctionItem item = items.get(position);
        ((ImageView)convertView.findViewById(R.id.imageView)).setBackgroundResource(item.iconRes);
        ((TextView)convertView.findViewById(R.id.textView)).setText(context.getString(item.textRes));
        return convertView;
    }

    public static final class FunctionItem {
        int iconRes;
        int textRes;
        /**
         * May be null; GridItemClickListener then does nothing for this entry.
         */
        public FunctionClickListener callback;

        public FunctionItem(int iconRes, int textRes, FunctionClickListener callback) {
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.callback = callback;
        }
    }

    public interface FunctionClickListener {
        void onClick();
    }
}
