/*
 * Converts text to Base64 ciphertext and back with one AES key, built once from a constant UTF-8
 * string. Each call creates a fresh Cipher. Every checked failure is wrapped in
 * IllegalStateException, so callers only ever see unchecked errors. Null input passes straight
 * through as null.
 */
package com.ixvelor.sfim.account;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// AES (ECB, PKCS5 padding) of the request and reply bodies shared with the sfplat server, as Base64 text.
public final class CryptoUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecretKeySpec KEY = new SecretKeySpec("sfim.sfplat.aes!".getBytes(UTF8), "AES");

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            // NO_WRAP keeps the Base64 output on one line with no trailing newline.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            // Whitespace around the received text is trimmed before decoding; a wrong key, bad
            // padding or malformed Base64 ends in the IllegalStateException below.
            return new String(cipher.doFinal(Base64.decode(cipherText.trim(), Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
