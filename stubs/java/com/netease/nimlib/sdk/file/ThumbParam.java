// Stand-in for the thumbnail request of CloudFileService.download.
package com.netease.nimlib.sdk.file;

public class ThumbParam {
    public enum ThumbType {
        Internal, External, Crop
    }

    public ThumbType thumb = ThumbType.Internal;
    public int width;
    public int height;
}
