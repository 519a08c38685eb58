package com.ixvelor.sfim.me.http;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.net.HttpClient2;
import com.ixvelor.sfim.contact.http.Callback;

final class ProfileUpdateCallback implements HttpClient2.ResponseCallback {
    final ProfileUpdater owner;
    final Callback callback;

    ProfileUpdateCallback(ProfileUpdater updater) {
        owner = updater;
        callback = null;
    }

    public final void onResponse(String response, int status, String arg) {
        if (status == 0) {
            if (UserService.useAes) {
                response = CryptoUtil.decrypt(response);
            }

            UserService.noop();
        } else if (callback != null) {
            callback.onFailed(status, arg);
        }
    }
}
