/*
 * Closes the search screen when the back area is tapped, by finishing the SearchActivity it was
 * given.
 */
package com.ixvelor.sfim.search.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final SearchActivity activity;

    BackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
