// Stand-in for the NIM SDK's VideoAttachment: a video with its length in ms and size; the thumbnail is a blank image (no decoder here).
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.FileStore;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAttachment extends FileAttachment {
    private long duration;
    private int width;
    private int height;

    public void setVideo(String path, String thumbSavePath, long duration, int width, int height) {
        setPath(path);
        this.thumbPath = thumbSavePath;
        this.duration = duration;
        this.width = width;
        this.height = height;
        FileStore.writeBlankThumbnail(thumbSavePath);
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    protected String kind() {
        return "video";
    }

    @Override
    protected void putExtra(JSONObject json) throws JSONException {
        json.put("dur", duration);
        json.put("w", width);
        json.put("h", height);
    }
}
