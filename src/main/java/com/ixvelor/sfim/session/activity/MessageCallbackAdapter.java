/*
 * Permission callback whose success, failure and exception handlers all do nothing, so any result
 * passed here is dropped without reaction.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.account.PermissionCallback;

import org.json.JSONObject;

final class MessageCallbackAdapter implements PermissionCallback {
    final AbsMessageActivity activity;

    MessageCallbackAdapter(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onException(Exception e) {

    }
}
