// Stand-in for the NIM SDK's ImageAttachment: a picture; its thumbnail is a local copy of the picture.
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {
    @Override
    public void setPath(String path) {
        super.setPath(path);
        thumbPath = path;
    }

    @Override
    protected String kind() {
        return "image";
    }
}
