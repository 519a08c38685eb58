/*
 * Turns an attachment JSON string from the SDK into one of the app's attachment classes, chosen by
 * its "type" number: 101 is a contact card, 102 a sticker, and anything else text. If parsing
 * fails before a class is chosen, null is returned. If filling fails afterwards, the partly filled
 * object is returned.
 */
package com.ixvelor.sfim.session.message.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 *自定义消息附件解析器
 */
public final class CustomAttachmentParser implements MsgAttachmentParser {
    @Override
    public final MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // Switching on the Integer unboxes it, so a missing "type" throws and is caught below.
            switch (object.getInteger("type")) {
                case 101: // 名片
                    attachment = new ContactCardAttachment();
                    break;
                case 102: // 贴图表情
                    attachment = new StickerAttachment();
                    break;
                default:
                    attachment = new TextAttachment();
                    break;
            }
            attachment.fromJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }
}
