// Stand-in for the NIM SDK's FileAttachment: a file with its local path, size, md5 and the URL it was uploaded to.
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import com.netease.nimlib.FileStore;
import com.netease.nimlib.util.FileNameUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment, Cloneable {
    protected String path;
    protected String thumbPath;
    protected long size;
    protected String md5;
    protected String url;
    protected String extension;
    protected String displayName;

    /** Takes a local file: its path, size and extension. */
    public void setPath(String path) {
        this.path = path;
        File file = new File(path);
        size = file.length();
        extension = FileNameUtils.getExtension(file.getName());
    }

    /** The local file, or null while it is not on disk (not downloaded). */
    public String getPath() {
        return exists(path) ? path : null;
    }

    /** Where the local file is or will be saved. */
    public String getPathForSave() {
        return path;
    }

    /** The local thumbnail, or null while it is not on disk. */
    public String getThumbPath() {
        return exists(thumbPath) ? thumbPath : null;
    }

    public String getThumbPathForSave() {
        return thumbPath;
    }

    public String getFileName() {
        return path == null ? null : new File(path).getName();
    }

    public String getDisplayName() {
        return TextUtils.isEmpty(displayName) ? getFileName() : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getExtension() {
        return extension;
    }

    /** Marks the file as uploaded to url. */
    public void setUploaded(String url) {
        this.url = url;
        this.md5 = FileStore.md5(new File(path));
    }

    /** The copy a receiver gets: same URL and details, saved under the receiver's own directories. */
    public FileAttachment copyFor(String account) {
        try {
            FileAttachment copy = (FileAttachment) clone();
            String name = md5 + (TextUtils.isEmpty(extension) ? "" : "." + extension);
            copy.path = FileStore.savePath(account, kind(), name);
            copy.thumbPath = thumbPath == null ? null : FileStore.savePath(account, "thumb", md5);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected String kind() {
        return "file";
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", getDisplayName());
            json.put("md5", md5);
            json.put("url", url);
            json.put("size", size);
            json.put("ext", extension);
            if (!send) {
                json.put("path", path);
            }
            putExtra(json);
        } catch (JSONException e) {
            // values are plain strings and numbers
        }
        return json.toString();
    }

    protected void putExtra(JSONObject json) throws JSONException {
    }

    private static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
