/*
 * Click handler on another author's avatar. It passes the author's account and the contact record
 * found for it, which is null for non-contacts, to onUserClick.
 */
package com.ixvelor.sfim.moment.adapter;

import android.view.View;

import com.ixvelor.sfim.contact.model.UserInfo;

final class UserClickListener implements View.OnClickListener {
    final MomentListAdapter adapter;
    final String account;
    final UserInfo user;

    UserClickListener(MomentListAdapter adapter, String account, UserInfo user) {
        this.adapter = adapter;
        this.account = account;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onUserClick(account, user);
    }
}
