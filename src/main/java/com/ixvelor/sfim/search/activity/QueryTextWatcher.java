/*
 * Reacts to every edit of the search box by running a local contact search or clearing the result
 * list, using the same gate as SearchActivity.onQueryTextChange.
 */
package com.ixvelor.sfim.search.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixvelor.sfim.search.util.SearchInputUtils;

final class QueryTextWatcher implements TextWatcher {

    final SearchActivity activity;

    QueryTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        String text = s.toString();
        // Because && binds tighter than ||, input passes when it is non-empty and at least two
        // characters long, or when it contains a Chinese character; e.g. "a" goes to the else
        // branch, while a single Chinese character passes.
        if (!TextUtils.isEmpty(activity.searchInput.getText())
                && text.length() >= 2
                || SearchInputUtils.containsChinese(activity.searchInput.getText().toString())) {
            // Input that passed the first check can still be rejected here, e.g. "123" (all
            // digits, under five long); then nothing changes and the previous results stay on
            // screen.
            if (SearchInputUtils.shouldSearch(activity.searchInput.getText().toString())) {
                activity.performSearch(text);
                activity.footerView.setVisibility(View.VISIBLE);
                activity.adapter.notifyDataSetChanged();
                activity.resultList.setVisibility(View.VISIBLE);
            }
        } else {
            activity.results.clear(); // 清除上次查询数据
            activity.adapter.notifyDataSetChanged();
            activity.resultList.setVisibility(View.INVISIBLE);
        }
    }
}
