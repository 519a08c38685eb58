package com.ixvelor.sfim.tabcontact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用户申请接收器
 */
final class UserApplyReceiver extends BroadcastReceiver {

    final MyContactFragment.NewFriendItem.NewFriendViewHolder fragment;

    UserApplyReceiver(MyContactFragment.NewFriendItem.NewFriendViewHolder fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("COM.SFIM.PUNINFO.USERAPPLY")) {
            fragment.updateBadge();
        }
    }
}
