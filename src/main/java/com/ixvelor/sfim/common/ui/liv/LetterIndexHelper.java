/*
 * Connects LetterIndexView touches to a list. init registers this helper as the index view's
 * listener and hides the hint. onHit shows the touched letter and scrolls to that letter's row
 * when the map has it, and onCancel hides the hint again.
 */
package com.ixvelor.sfim.common.ui.liv;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelor.sfim.common.ui.listview.ListViewUtils;
import com.ixvelor.sfim.common.ui.listview.PullToRefreshListView;

import java.util.Map;

/**
 * 把字母索引条和列表连起来：触摸字母时显示提示并滚动到该字母分组的第一行
 */
public class LetterIndexHelper implements LetterIndexView.OnLetterTouchListener {
    private final ListView listView;
    private final LetterIndexView indexView;
    private final TextView hintView;
    private final ImageView hintBackground;
    private final Map<String, Integer> indexes;

    /**
     * indexes：字母 → 该分组首行在适配器中的位置
     */
    public LetterIndexHelper(PullToRefreshListView listView, LetterIndexView indexView, TextView hintView,
                             ImageView hintBackground, Map<String, Integer> indexes) {
        // Keeps the inner ListView, so scrollToPosition adds its header row and the map holds data
        // positions.
        this.listView = listView.listView;
        this.indexView = indexView;
        this.hintView = hintView;
        this.hintBackground = hintBackground;
        this.indexes = indexes;
    }

    public void init() {
        indexView.listener = this;
        // Starting hidden means the hint appears only while a letter is being touched.
        onCancel();
    }

    @Override
    public void onHit(String letter) {
        hintView.setText(letter);
        hintView.setVisibility(View.VISIBLE);
        hintBackground.setVisibility(View.VISIBLE);
        // A letter missing from the map, or a null map, only shows the hint and does not scroll.
        Integer position = indexes == null ? null : indexes.get(letter);
        if (position != null) {
            ListViewUtils.scrollToPosition(listView, position);
        }
    }

    @Override
    public void onCancel() {
        hintView.setVisibility(View.INVISIBLE);
        hintBackground.setVisibility(View.INVISIBLE);
    }
}
