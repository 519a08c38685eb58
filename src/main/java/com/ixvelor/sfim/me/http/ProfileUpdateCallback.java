/*
 * Receives the server reply to ProfileUpdater's post. Code 0 counts as success: the body is
 * decrypted when AES mode is on, and a local refreshUserInfo broadcast is sent. MeFragment turns
 * that broadcast into an avatar reload.
 */
package com.ixvelor.sfim.me.http;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.contact.http.Callback;

final class ProfileUpdateCallback implements HttpClient2.ResponseCallback {
    final ProfileUpdater owner;
    final Callback callback;

    ProfileUpdateCallback(ProfileUpdater updater) {
        owner = updater;
        callback = null;
    }

    public final void onResponse(String response, int code, String errorMsg) {
        if (code == 0) {
            if (UserService.useAes) {
                response = CryptoUtil.decrypt(response);
            }

            UserService.noop();
            // The application context is used because this callback holds no activity and can
            // outlive any screen.
            LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("com.ixvelor.sfim.refreshUserInfo"));
        } else if (callback != null) {
            callback.onFailed(code, errorMsg);
        }
    }
}
