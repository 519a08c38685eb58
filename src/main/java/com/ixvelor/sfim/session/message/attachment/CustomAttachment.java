/*
 * Base class for app-defined message attachments, kept as a type number plus a JSON content
 * object. toJson writes {"type": n, "content": {...}}. fromJson reads that shape back and passes
 * the inner object to the subclass's setContent. Subclasses only convert their own state to and
 * from that inner object.
 */
package com.ixvelor.sfim.session.message.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件
 */
public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    protected abstract void setContent(JSONObject content);

    protected abstract JSONObject getContent();

    public final int getType() {
        return type;
    }

    public final void fromJson(JSONObject data) {
        // The type is overwritten from the JSON, so the value read replaces the constructor's
        // value.
        type = data.getInteger("type");
        JSONObject dataObject = null;
        if (data.containsKey("data")) {
            dataObject = data.getJSONObject("data");
        }
        // When both keys exist, "content" replaces "data" because it is checked second; with
        // neither key, setContent is not called.
        if (data.containsKey("content")) {
            dataObject = data.getJSONObject("content");
        }
        if (dataObject != null) {
            setContent(dataObject);
        }
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        JSONObject data = getContent();
        if (data != null) {
            // A null content, for example an unparsable sticker string, leaves out the "content"
            // key instead of writing null.
            object.put("content", data);
        }
        return object.toJSONString();
    }
}
