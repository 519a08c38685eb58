/*
 * Receives the single outcome of a request: the parsed JSON reply, a failure code, or an
 * exception.
 */
package com.ixvelor.sfim.account;

import org.json.JSONObject;

public interface PermissionCallback {
    void onSuccess(JSONObject json);

    void onFailure(int code);

    void onException(Exception e);
}
