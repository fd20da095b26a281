/*
 * Encrypts strings with AES into uppercase hex and decrypts such hex back, using a key taken from
 * a password's UTF-8 bytes. The constructor derives the key and sets up one encrypt Cipher and one
 * decrypt Cipher, and every later call on the instance reuses them. Failures anywhere are printed
 * and turned into null results rather than thrown.
 */
package com.torvenix.pellanix.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对字符串进行加密解密
 *
 */
public class AesCipher {
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;
    String lastInput;

    /**
     * AES加密字符串
     *
     * @param password 用于加密的密码
     */

    public AesCipher(String password) {
        try {
            SecretKey key = deriveKey(password);   // generate a key derived from "password"


            initEncryptCipher(key);   // set up the ciphers
            initDecryptCipher(key);

        } catch (Exception e) {
            // Errors are only printed, which leaves both ciphers null; encrypt and decrypt then
            // return null from their own catch blocks.
            e.printStackTrace();
        }

    }

    private SecretKey deriveKey(String password)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        // The key is always 16 bytes. Longer passwords are cut after byte 16, and shorter ones are
        // padded with zeros, so a 5-byte password gives those 5 bytes plus 11 zeros. In UTF-8 one
        // Chinese character takes 3 of the 16.
        byte[] bytes = password.getBytes("UTF-8");
        byte[] buff = new byte[16];
        for (int i = 0; i < buff.length; i++) {
            if (bytes.length > i) {
                buff[i] = bytes[i];
            } else {
                buff[i] = 0;
            }
        }
        SecretKey key = new SecretKeySpec(buff, "AES");
        return key;
    }

    private void initDecryptCipher(SecretKey key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException {
        // Retrieve the key bytes
        byte[] keyBytes = key.getEncoded();
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        this.decryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        this.decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
    }

    private void initEncryptCipher(SecretKey key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException {
        // Retrieve the key bytes
        byte[] keyBytes = key.getEncoded();
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        this.encryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        this.encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
    }

    public String encrypt(String str) throws Exception {
        if (str == null) {
            return null;
        }
        try {
            // 若为中文，utf-8编码，防止中文乱码
            byte[] utf8 = str.getBytes("utf-8");
            this.encryptCipher.doFinal(utf8);
            byte[] enc = this.encryptCipher.doFinal(utf8);
            return toHex(enc);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String decrypt(String str) throws Exception {
        try {
            // This is set before anything can fail, so it holds the latest input even when null is
            // returned.
            lastInput = str;
            byte[] dec = this.fromHex(str);
            // For null or empty input fromHex returns null, so decrypt returns null without using
            // the cipher.
            if (dec != null && dec.length >= 1) {
                byte[] utf8 = decryptCipher.doFinal(dec);
                // 转换为中文进行显示
                return new String(utf8, "UTF-8");
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each byte becomes two uppercase digits. The & 0xff maps negative bytes to 0..255, and a lone
     * digit gets a leading zero, so {10, -1} becomes "0AFF".
     */
    private String toHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            int bv = buf[i] & 0xff;
            String hv = Integer.toHexString(bv);
            if (hv.length() == 1) {
                hv = "0" + hv;
            }
            strbuf.append(hv.toUpperCase());
        }
        return strbuf.toString();
    }

    private byte[] fromHex(String hex) {
        if (hex == null || hex.length() < 1) {
            return null;
        }
        // Each pair is the high digit times 16 plus the low digit, so "0AFF" gives 10 and 255, and
        // 255 is stored as byte -1. A trailing odd digit is dropped, and a non-hex character
        // throws NumberFormatException, which decrypt catches.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            bytes[i] = (byte) (Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16) * 16
                    + Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16));
        }
        return bytes;
    }
}
