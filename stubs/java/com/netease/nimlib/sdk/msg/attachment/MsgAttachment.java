// Stand-in for the NIM SDK's MsgAttachment: a message attachment, written as JSON when sent.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
