package com.ixvelor.sfim.common.util.storage;

/**
 * 存储目录类型
 */
public enum StorageType {
    TYPE_LOG("log/"),
    TYPE_TEMP("temp/"),
    TYPE_IMAGE("image/"),
    TYPE_VIDEO("video/"),
    TYPE_THUMB_VIDEO("thumb/video/");

    final String path;

    StorageType(String path) {
        this.path = path;
    }
}
