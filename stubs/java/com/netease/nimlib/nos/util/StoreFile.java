// Stand-in for the NIM SDK's NOS StoreFile: a local file opened for reading and writing under a cache key.
package com.netease.nimlib.nos.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public final class StoreFile {
    final RandomAccessFile file;
    final String cacheKey;

    StoreFile(File file, String cacheKey) throws FileNotFoundException {
        this.file = new RandomAccessFile(file, "rw");
        this.cacheKey = cacheKey;
    }
}
