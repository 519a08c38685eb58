package com.ixvelor.sfim.common.util.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：写到logcat，日志目录设置后同时追加到目录下的app.log
 */
public final class LogUtil {
    public static String logDir;

    public static void init(String dir) {
        logDir = dir;
        new File(dir).mkdirs();
    }

    public static void log(String tag, String msg) {
        AppLogger.log(tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (logDir == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(logDir, "app.log"), true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // 写日志文件失败时只保留logcat输出
        }
    }

    public static final class AppLogger {

        public static void log(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
            write("I", tag, msg);
        }

        public static void w(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
            write("W", tag, msg);
        }

        public static void error(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
            write("E", tag, msg);
        }

        public static void writeLog(String tag, String msg) {
            log(tag, msg);
        }
    }
}
