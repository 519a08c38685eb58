/*
 * Click handler on the current user's own avatar. It reports the account to onUserClick, passing
 * null as the contact record.
 */
package com.ixvelor.sfim.moment.adapter;

import android.view.View;

final class NameClickListener implements View.OnClickListener {
    final MomentListAdapter adapter;
    final String account;

    NameClickListener(MomentListAdapter adapter, String account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onUserClick(account, null);
    }
}
