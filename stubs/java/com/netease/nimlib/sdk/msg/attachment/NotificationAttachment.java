// Stand-in for the NIM SDK's team notification attachment: the change, the accounts it concerns and the fields set.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    private final ArrayList<String> targets;
    private final HashMap<TeamFieldEnum, Object> updatedFields;

    public NotificationAttachment(NotificationType type, List<String> targets, Map<TeamFieldEnum, Object> updatedFields) {
        this.type = type;
        this.targets = new ArrayList<>(targets);
        this.updatedFields = new HashMap<>(updatedFields);
    }

    public NotificationType getType() {
        return type;
    }

    /** The accounts invited, removed, leaving, joining or made owner. */
    public ArrayList<String> getTargets() {
        return targets;
    }

    /** For UpdateTeam: the fields set and their new values. */
    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        return updatedFields;
    }

    /** {"id": type, "data": {"ids": [...], "tinfo": {"tag": "value"}}}, tags as in TeamFieldEnum. */
    @Override
    public String toJson(boolean send) {
        try {
            JSONObject info = new JSONObject();
            for (Map.Entry<TeamFieldEnum, Object> field : updatedFields.entrySet()) {
                Object value = field.getValue() instanceof VerifyTypeEnum ? ((VerifyTypeEnum) field.getValue()).getValue() : field.getValue();
                info.put(String.valueOf(field.getKey().getTag()), String.valueOf(value));
            }
            JSONObject data = new JSONObject().put("ids", new JSONArray(targets)).put("tinfo", info);
            return new JSONObject().put("id", type.getValue()).put("data", data).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
