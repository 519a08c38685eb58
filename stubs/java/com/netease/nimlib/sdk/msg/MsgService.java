// Stand-in for the NIM SDK's MsgService: messages, history and recent contacts of the logged-in account in the in-memory store.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public interface MsgService {
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
