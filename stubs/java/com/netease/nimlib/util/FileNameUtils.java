// Stand-in for the NIM SDK's FileNameUtils: the extension of a file name.
package com.netease.nimlib.util;

public final class FileNameUtils {
    public static String getExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
