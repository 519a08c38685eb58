package com.ixvelor.sfim.common.util.storage;

import java.io.File;

/**
 * 应用存储目录下某类型文件的完整路径
 */
public final class FileStorage {

    /**
     * 返回 type目录/fileName，目录不存在时先创建
     */
    public static String getWritePath(String fileName, StorageType type) {
        String directory = StorageSettings.getInstance().getDirectoryPath(type);
        new File(directory).mkdirs();
        return directory + fileName;
    }

    public static String getPath(String fileName, StorageType type) {
        return getWritePath(fileName, type);
    }
}
