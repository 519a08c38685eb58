/*
 * Path helpers that work on plain strings and never touch the file system. getExtension builds on
 * getFileName, and formatSize turns a byte count into text.
 */
package com.ixvelor.sfim.common.util.file;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 文件名与大小的显示
 */
public final class FileUtils2 {

    /**
     * 路径中的文件名部分
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // A path without a slash gives lastIndexOf -1, so the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 扩展名（不带点），没有时返回空串
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // The last dot counts: "a.tar.gz" gives "gz" and ".profile" gives "profile".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * 把文件名中不能用于文件名的字符换成下划线
     */
    public static String handleFileName(String name) {
        // Each of \ / : * ? " < > | becomes an underscore, so "a:b?.txt" becomes "a_b_.txt".
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /**
     * 文件大小显示，如 512 B、1.5 KB、2.3 MB
     */
    public static String formatSize(long size) {
        // Units step by 1024 with one decimal, and Locale.US fixes the decimal point: 1536 gives
        // "1.5 KB", 1048575 rounds to "1024.0 KB", and negative sizes fall into the byte case.
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.1f GB", size / 1024f / 1024f / 1024f);
    }
}
