// Stand-in for the NIM SDK's UrlUtils: full URLs stay as they are; a bare object name is put under the NOS access address.
package com.netease.nimlib.net.transfer.url;

import android.text.TextUtils;

import com.netease.nimlib.config.ServerConfig;

public final class UrlUtils {
    public static String resolve(String url, ServerConfig config) {
        if (TextUtils.isEmpty(url) || url.contains("://") || config == null || TextUtils.isEmpty(config.nosAccess)) {
            return url;
        }
        return config.nosAccess + "/" + url;
    }

    /** The thumbnail query; the stand-in's file store ignores it and serves the whole file. */
    public static String thumbQuery(ThumbMode mode, int width, int height) {
        char cut = mode == ThumbMode.Internal ? 'x' : mode == ThumbMode.Crop ? 'y' : 'z';
        return "thumbnail=" + width + cut + height;
    }
}
