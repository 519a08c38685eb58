// Stand-in for the NIM SDK's team notification attachment: the change and the accounts it concerns.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    private final ArrayList<String> targets;

    public NotificationAttachment(NotificationType type, List<String> targets) {
        this.type = type;
        this.targets = new ArrayList<>(targets);
    }

    public NotificationType getType() {
        return type;
    }

    /** The accounts invited, removed, leaving, joining or made owner. */
    public ArrayList<String> getTargets() {
        return targets;
    }

    /** {"id": type, "data": {"ids": [...]}}. */
    @Override
    public String toJson(boolean send) {
        try {
            JSONObject data = new JSONObject().put("ids", new JSONArray(targets));
            return new JSONObject().put("id", type.getValue()).put("data", data).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
