/*
 * Updates the new-friend row's badge when a broadcast with action COM.SFIM.PUNINFO.USERAPPLY
 * arrives. It holds that row's view holder and ignores every other action.
 */
package com.ixvelor.sfim.tabcontact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用户申请接收器
 */
final class UserApplyReceiver extends BroadcastReceiver {

    final MyContactFragment.NewFriendItem.NewFriendViewHolder holder;

    UserApplyReceiver(MyContactFragment.NewFriendItem.NewFriendViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("COM.SFIM.PUNINFO.USERAPPLY")) {
            holder.updateBadge();
        }
    }
}
