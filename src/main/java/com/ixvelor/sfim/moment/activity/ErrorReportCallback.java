/*
 * Response callback that decrypts a non-null reply and then drops the result. Nothing in the
 * activity changes, and a null reply is silently ignored.
 */
package com.ixvelor.sfim.moment.activity;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;

final class ErrorReportCallback implements HttpClient2.ResponseCallback {

    final FriendMoment activity;

    ErrorReportCallback(FriendMoment friendMoment) {
        this.activity = friendMoment;
    }

    @Override
    public final void onResponse(String response, int status, String message) {
        if (response != null) {
            CryptoUtil.decrypt(response);
            UserService.noop();
        }
    }
}
