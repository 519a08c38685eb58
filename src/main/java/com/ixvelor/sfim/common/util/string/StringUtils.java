package com.ixvelor.sfim.common.util.string;

import java.util.Locale;
import java.util.UUID;

/**
 * 字符串工具
 */
public final class StringUtils {

    /**
     * 去掉首尾空白（含全角空格），null视为空串
     */
    public static String trim(String text) {
        if (text == null) {
            return "";
        }
        int start = 0;
        int end = text.length();
        while (start < end && isBlank(text.charAt(start))) {
            start++;
        }
        while (end > start && isBlank(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    private static boolean isBlank(char c) {
        return Character.isWhitespace(c) || c == '\u3000';
    }

    /**
     * 唯一的文件名（不含扩展名）
     */
    public static String generateName() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String makeFileName() {
        return generateName();
    }

    /**
     * 进度（0～1）显示为百分数，如0.25 → "25%"
     */
    public static String format(float progress) {
        return String.format(Locale.US, "%d%%", (int) (progress * 100));
    }

    /**
     * 按字节计的长度：ASCII字符算1，其他字符算2
     */
    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    public static int getByteLength(String text) {
        return getLength(text);
    }

    public static int byteLength(String text) {
        return getLength(text);
    }
}
