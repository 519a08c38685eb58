/*
 * Click listener that starts SearchActivity, using the TabContact fragment's host activity as the
 * Intent context.
 */
package com.ixvelor.sfim.tabcontact;

import android.content.Intent;
import android.view.View;

import com.ixvelor.sfim.search.activity.SearchActivity;

/**
 * 打开联系人搜索
 */
final class SearchClickListener implements View.OnClickListener {

    final TabContact tab;

    SearchClickListener(TabContact tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(View v) {
        // The fragment itself starts the activity; getActivity only supplies the context for the
        // explicit Intent.
        tab.startActivity(new Intent(tab.getActivity(), SearchActivity.class));
    }
}
