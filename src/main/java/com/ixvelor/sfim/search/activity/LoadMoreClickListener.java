/*
 * Handles taps on the load-more footer by sending the current user's account and the typed keyword
 * to the remote buddy search; SearchCallback then replaces the activity's result list with the
 * server's answer.
 */
package com.ixvelor.sfim.search.activity;

import android.view.View;

import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.search.net.BuddySearchClient;

final class LoadMoreClickListener implements View.OnClickListener {

    final SearchActivity activity;

    LoadMoreClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String account = UserService.getCurrentUser().account;
        BuddySearchClient.getInstance().searchBuddies(account, activity.searchInput.getText().toString(), new SearchCallback(this));
    }
}
