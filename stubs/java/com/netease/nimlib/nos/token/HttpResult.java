// Stand-in for the NIM SDK's NOS HttpResult: a reply body as JSON.
package com.netease.nimlib.nos.token;

import org.json.JSONObject;

public final class HttpResult {
    public JSONObject response;
}
