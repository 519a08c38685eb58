/*
 * Adds a leading dot to FileUtils2.getExtension; both "/a/b" and "/a/b." give an empty string.
 */
package com.ixvelor.sfim.common.util.file;

/**
 * 文件扩展名（带点）
 */
public final class FileNameUtils {

    /**
     * 如 "/a/b.mp4" → ".mp4"，没有扩展名时返回空串
     */
    public static String getExtension(String path) {
        String extension = FileUtils2.getExtension(path);
        return extension.isEmpty() ? "" : "." + extension;
    }
}
