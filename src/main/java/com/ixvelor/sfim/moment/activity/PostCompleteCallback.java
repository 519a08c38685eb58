/*
 * When a post reply arrives, this decrypts it, reloads MomentActivity's moments and schedules
 * HideViewRunnable on the activity's handler 500 ms later. A null response does none of this.
 */
package com.ixvelor.sfim.moment.activity;

import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;

/**
 * call back for post completion
 */
final class PostCompleteCallback implements HttpClient2.ResponseCallback {

    final MomentActivity activity;

    PostCompleteCallback(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int i, String s) {
        if (response != null) {
            String content = CryptoUtil.decrypt(response);
            UserService.noop();
            activity.refreshMoments();
            // HideViewRunnable reaches the activity through this callback's activity field.
            activity.getHandler().postDelayed(new HideViewRunnable(this), 500);
        }
    }
}
