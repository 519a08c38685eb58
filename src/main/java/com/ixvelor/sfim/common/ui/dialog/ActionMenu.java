/*
 * A dialog with no title bar that shows an optional title and a list of text items. addItem()
 * appends a label and its callback to two lists kept in step by index. A tap closes the dialog
 * first and then runs the callback at the same index.
 */
package com.ixvelor.sfim.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖排文字菜单对话框：点击一项后关闭对话框并回调该项的监听
 */
public class ActionMenu extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * The labels list is the adapter's own backing list, and each index matches the listener at
     * the same index in listeners.
     */
    private final List<String> labels = new ArrayList<>();
    private final List<ActionListener> listeners = new ArrayList<>();
    private final TextView titleView;
    private final ArrayAdapter<String> adapter;

    public ActionMenu(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        // The padding is 16dp converted to pixels, for example 32 px at density 2, with half of
        // that at the bottom.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding / 2);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty or null title hides the title view, so no blank space is left.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void addItem(String label, ActionListener listener) {
        labels.add(label);
        listeners.add(listener);
        // The adapter shares the labels list, so notifying it is enough to show the new row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the callback runs, so the callback can open another
        // dialog without this one still on top.
        dismiss();
        ActionListener listener = listeners.get(position);
        // A null listener is allowed; the item then only closes the menu.
        if (listener != null) {
            listener.onClick();
        }
    }

    public interface ActionListener {
        void onClick();
    }
}
