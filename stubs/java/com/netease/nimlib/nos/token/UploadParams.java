// Stand-in for the NIM SDK's NOS UploadParams: what one upload sends.
package com.netease.nimlib.nos.token;

import java.util.Map;

public final class UploadParams {
    public String taskId;
    public String fileName;
    public String bucket;
    public String contentType;
    public String contentMd5;
    public Map<String, String> metadata;
}
