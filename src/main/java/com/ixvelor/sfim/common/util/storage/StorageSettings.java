package com.ixvelor.sfim.common.util.storage;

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
}
