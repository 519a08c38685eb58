// Stand-in for the NIM SDK's MsgService implementation over the in-memory store.
package com.netease.nimlib.msg;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public final class MsgServiceImpl implements MsgService {
    static MsgAttachmentParser parser;

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser attachmentParser) {
        parser = attachmentParser;
    }
}
