/*
 * On a successful profile request for the one-to-one chat, caches the returned user in FriendCache
 * and shows that user's name as the screen title; failures are ignored.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.contact.http.Callback;
import com.ixvelor.sfim.contact.model.UserInfo;

final class UserInfoCallback implements Callback {
    final P2PMessageActivity activity;

    UserInfoCallback(P2PMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailed(int code, String errorMsg) {
    }

    @Override
    public final void onSuccess(Object t) {
        UserInfo user = (UserInfo) t;
        FriendCache.getInstance().addFriend(user);
        activity.setTitle(user.getName());
    }
}
