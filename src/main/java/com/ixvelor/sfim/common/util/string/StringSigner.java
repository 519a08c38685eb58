package com.ixvelor.sfim.common.util.string;

import java.security.MessageDigest;

/**
 * 字符串的MD5摘要（32位小写十六进制），相同输入得到相同结果
 */
public final class StringSigner {

    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String text) {
        return digest(text);
    }
}
