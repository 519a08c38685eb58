// Stand-in for the NIM SDK's JsonUtils: lenient org.json reads.
package com.netease.nimlib.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static String getString(JSONObject json, String key) {
        return json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key);
    }

    public static JSONArray parseArray(String text) {
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
