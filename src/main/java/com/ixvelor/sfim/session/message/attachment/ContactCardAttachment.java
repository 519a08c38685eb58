/*
 * Custom attachment of type 101 that carries a contact card as a UserInfo. getContent writes the
 * contact's fields into a JSON object, which CustomAttachment.toJson nests under "content".
 * setContent builds a fresh UserInfo from such an object when a message is parsed. Key names must
 * match in both methods, so renaming a key in one means renaming it in the other.
 */
package com.ixvelor.sfim.session.message.attachment;

import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.contact.model.UserInfo;

/**
 *自定义名片消息附件
 */
public final class ContactCardAttachment extends CustomAttachment {
    public UserInfo contact;

    public ContactCardAttachment() {
        super(101);
    }

    public ContactCardAttachment(UserInfo contact) {
        super(101);
        this.contact = contact;
    }

    @Override
    protected final JSONObject getContent() {
        // The contact must be set, as the one-argument constructor does, before serialising, since
        // its fields are read directly.
        JSONObject data = new JSONObject();
        data.put("account", contact.account);
        data.put("birthday", contact.birthday);
        data.put("deptId", contact.deptId);
        data.put("deptName", contact.deptName);
        data.put("email", contact.email);
        data.put("gender", contact.gender);
        data.put("imgUrl", contact.imgUrl);
        // isDeleted is always written as 0, and setContent does not read it back.
        data.put("isDeleted", 0);
        data.put("mobile", contact.mobile);
        data.put("name", contact.name);
        data.put("pinyin", contact.pinyin);
        // The position field travels under the key "post", and setContent reads it from the same
        // key.
        data.put("post", contact.position);
        data.put("py", contact.py);
        data.put("revision", contact.revision);
        // The signature is written through getSignature but read back straight into the field.
        data.put("signature", contact.getSignature());
        data.put("telephone", contact.telephone);
        return data;
    }

    @Override
    protected final void setContent(JSONObject content) {
        // Each call replaces the contact with a new object instead of updating the old one.
        UserInfo user = new UserInfo();
        contact = user;
        user.account = content.getString("account");
        user.birthday = content.getString("birthday");
        // Numeric fields are read with getInteger, matching the numbers that getContent wrote.
        user.deptId = content.getInteger("deptId");
        user.deptName = content.getString("deptName");
        user.email = content.getString("email");
        user.gender = content.getInteger("gender");
        user.imgUrl = content.getString("imgUrl");
        user.mobile = content.getString("mobile");
        user.name = content.getString("name");
        user.pinyin = content.getString("pinyin");
        user.position = content.getString("post");
        user.py = content.getString("py");
        user.revision = content.getInteger("revision");
        user.signature = content.getString("signature");
        user.telephone = content.getString("telephone");
    }
}
