package com.ixvelor.sfim.common.util.storage;

/**
 * 存储目录类型；storageMinSize为写入该类型文件前要求的最小可用空间（字节）
 */
public enum StorageType {
    TYPE_LOG("log/", 4 * 1024 * 1024),
    TYPE_TEMP("temp/", 10 * 1024 * 1024),
    TYPE_IMAGE("image/", 10 * 1024 * 1024),
    TYPE_VIDEO("video/", 30 * 1024 * 1024),
    TYPE_THUMB_VIDEO("thumb/video/", 4 * 1024 * 1024);

    final String path;
    public final long storageMinSize;

    StorageType(String path, long storageMinSize) {
        this.path = path;
        this.storageMinSize = storageMinSize;
    }
}
