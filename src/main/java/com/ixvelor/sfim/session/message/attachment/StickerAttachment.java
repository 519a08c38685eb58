/*
 * Custom attachment of type 102 for a sticker, kept as the raw JSON text of its content object.
 * getContent parses that text back into an object for sending, and setContent stores a received
 * object as text. getCatalog and getChartlet read their keys from the text with org.json.
 */
package com.ixvelor.sfim.session.message.attachment;

import com.alibaba.fastjson.JSONObject;

import org.json.JSONException;

/**
 * 贴图表情消息附件
 */
public final class StickerAttachment extends CustomAttachment {
    private String content;

    public StickerAttachment() {
        super(102);
    }

    public StickerAttachment(String content) {
        super(102);
        this.content = content;
    }

    @Override
    protected final JSONObject getContent() {
        JSONObject json = null;
        try {
            // Text that cannot be parsed is printed and null is returned, which toJson treats as
            // no content.
            json = JSONObject.parseObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected final void setContent(JSONObject content) {
        this.content = content.toJSONString();
    }

    public final String getCatalog() {
        String catalog = "";
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(content);
            // A JSONException, from bad text or a missing "catalog" key, leaves the empty string
            // as the result.
            catalog = jsonObject.getString("catalog");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return catalog;
    }

    public final String getChartlet() {
        String chartlet = "";
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(content);
            // The same rule applies: a parse error or missing "chartlet" key returns an empty
            // string.
            chartlet = jsonObject.getString("chartlet");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chartlet;
    }
}
