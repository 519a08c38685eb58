package com.ixvelor.sfim.common.util.storage;

import android.text.TextUtils;

import java.io.File;

/**
 * 外部存储根目录及其下各类型目录
 */
public final class StorageSettings {
    private static final StorageSettings instance = new StorageSettings();

    public String rootPath;

    public static StorageSettings getInstance() {
        return instance;
    }

    public void init() {
        for (StorageType type : StorageType.values()) {
            new File(getDirectoryPath(type)).mkdirs();
        }
    }

    public String getDirectoryPath(StorageType type) {
        return rootPath + type.path;
    }

    /**
     * 根目录已设置且可写
     */
    public boolean isStorageReady() {
        if (TextUtils.isEmpty(rootPath)) {
            return false;
        }
        File root = new File(rootPath);
        return (root.isDirectory() || root.mkdirs()) && root.canWrite();
    }

    /**
     * 路径所在分区的可用字节数，读不到时为0
     */
    public static long getAvailableSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : new File(path).getUsableSpace();
    }
}
