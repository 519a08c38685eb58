/*
 * Opens FriendMoment for the activity's current account, passed under the extra "account".
 */
package com.ixvelor.sfim.moment.activity;

import android.content.Intent;
import android.view.View;

final class OpenFriendMomentListener implements View.OnClickListener {
    OpenFriendMomentListener(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, FriendMoment.class);
        intent.putExtra("account", activity.account);
        activity.startActivity(intent);
    }

    final MomentActivity activity;
}
