/*
 * Reversibly encrypts strings for local storage. encrypt runs AES over the UTF-8 bytes and writes
 * each output byte as two uppercase hex digits; decrypt reverses the hex step and then the cipher.
 */
package com.pellanix.basecommonlib.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存账号信息用的对称加密：AES/ECB/PKCS5Padding，结果为大写十六进制。
 * 同一明文总是得到同一密文，所以可以按密文查询数据库。
 */
public final class EncryptUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * decrypt must use the same bytes as encrypt; changing them makes every stored value decrypt
     * to null.
     */
    private static final byte[] KEY = "bm.account.store".getBytes(StandardCharsets.UTF_8);

    private EncryptUtils() {
    }

    /** 加密；null 返回 null */
    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] enc = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(enc.length * 2);
            for (byte b : enc) {
                // Masking with 0xff maps a negative byte into 0-255, so byte -1 prints as FF.
                // Padding makes the output a whole number of 16-byte blocks, so a 5-byte text
                // gives 32 hex characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            BmLogUtils.logError("EncryptUtils", e);
            return null;
        }
    }

    /** 解密；空串返回空串，不是本类加密的内容返回 null */
    public static String decrypt(String cipherHex) {
        if (cipherHex == null || cipherHex.isEmpty()) {
            return cipherHex;
        }
        try {
            // An odd length cannot form whole bytes; bad hex digits and wrong padding throw
            // instead and also end in null.
            if (cipherHex.length() % 2 != 0) {
                return null;
            }
            byte[] enc = new byte[cipherHex.length() / 2];
            for (int i = 0; i < enc.length; i++) {
                enc[i] = (byte) Integer.parseInt(cipherHex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(cipher.doFinal(enc), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
