// Stand-in for the NIM SDK's VideoAttachment: a video file; the thumbnail is a blank image (no decoder here).
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.FileStore;

public class VideoAttachment extends FileAttachment {
    /** duration, width and height are taken as MessageBuilder passes them; nothing here reads them. */
    public void setVideo(String path, String thumbSavePath, long duration, int width, int height) {
        setPath(path);
        this.thumbPath = thumbSavePath;
        FileStore.writeBlankThumbnail(thumbSavePath);
    }

    @Override
    protected String kind() {
        return "video";
    }
}
