/*
 * A dialog listing string items that reports the tapped label to a listener. In single-choice mode
 * it tracks selectedIndex and keeps the previous choice in lastIndex. A caller whose action fails
 * can restore the old choice by setting selectedIndex back to lastIndex and calling refresh(). The
 * dialog never dismisses itself on a tap.
 */
package com.ixvelor.sfim.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 菜单对话框：列出按钮文字，点击回调该文字；可选单选模式，记住上一次的选中项以便失败时恢复
 */
public class LoadingDialog2 extends Dialog implements AdapterView.OnItemClickListener {
    public final List<String> items;
    public final boolean selectable;
    /**
     * -1 means no item is selected; it is always -1 in the plain-list mode.
     */
    public int selectedIndex = -1;
    /**
     * Holds the selection from before the latest tap, so a failed change can be rolled back.
     */
    public int lastIndex = -1;
    private final OnMenuItemClickListener listener;
    private final ListView listView;

    public LoadingDialog2(Context context, List<String> items, OnMenuItemClickListener listener) {
        // Plain list mode with no checkmarks and no selection.
        this(context, items, false, -1, listener);
    }

    /**
     * 单选模式，selectedIndex为初始选中项
     */
    public LoadingDialog2(Context context, List<String> items, int selectedIndex, OnMenuItemClickListener listener) {
        this(context, items, true, selectedIndex, listener);
    }

    private LoadingDialog2(Context context, List<String> items, boolean selectable, int selectedIndex,
                           OnMenuItemClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.items = items;
        this.selectable = selectable;
        this.selectedIndex = selectedIndex;
        // Both start equal, so a rollback before any tap keeps the initial item.
        this.lastIndex = selectedIndex;
        this.listener = listener;
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, selectable ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_1, items));
        listView.setChoiceMode(selectable ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        refresh();
    }

    /**
     * 按selectedIndex刷新选中标记
     */
    public void refresh() {
        if (selectable) {
            listView.clearChoices();
            // An index out of range, such as -1, leaves every row unchecked instead of throwing.
            if (selectedIndex >= 0 && selectedIndex < items.size()) {
                listView.setItemChecked(selectedIndex, true);
            }
        }
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectable) {
            // The old index is saved before it is overwritten; for example, with item 1 selected,
            // a tap on item 3 sets lastIndex to 1 and selectedIndex to 3.
            lastIndex = selectedIndex;
            selectedIndex = position;
            refresh();
        }
        if (listener != null) {
            // The listener receives the label text, not the position.
            listener.onMenuItemClick(items.get(position));
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(String label);
    }
}
