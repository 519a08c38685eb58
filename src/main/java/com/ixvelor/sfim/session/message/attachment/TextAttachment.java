/*
 * Fallback custom attachment for every unrecognised type number; after fromJson, the type holds
 * the received number, not 0. It keeps the content object as JSON text and parses it back in
 * getContent, giving null for invalid text.
 */
package com.ixvelor.sfim.session.message.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 *文本消息附件
 */
public final class TextAttachment extends CustomAttachment {
    public String text;

    public TextAttachment() {
        super(0);
    }

    @Override
    protected final JSONObject getContent()  {
        JSONObject json = null;
        try {
            json = JSONObject.parseObject(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected final void setContent(JSONObject content) {
        text = content.toJSONString();
    }
}
