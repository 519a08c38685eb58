package com.ixvelor.sfim.common.util.log;

import java.io.File;

/**
 * 日志目录
 */
public final class LogUtil {
    public static String logDir;

    public static void init(String dir) {
        logDir = dir;
        new File(dir).mkdirs();
    }
}
