/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, using one key and one
 * IV held in two static strings that both methods share. Ciphertext is carried as Base64 text:
 * encrypt Base64-encodes the cipher output, and decrypt Base64-decodes its input before running
 * the cipher.
 */
package com.pelridor.erban.libcommon.net.rxnet.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * The UTF-8 bytes of this string become the AES key, so their length must be 16, 24 or 32
     * bytes, or cipher.init throws.
     */
    private static String aesKey = "REPLACE_AES_KEY_";                  //AES 密钥

    /**
     * CBC needs a 16-byte IV, so this string must encode to exactly 16 UTF-8 bytes; every call
     * reuses the same IV.
     */
    private static String aesIv = "REPLACE_AES_IV__";                  //AES 初始化向量

    /**
     * There are two failure results: null when doFinal fails (wrong key, bad padding or wrong
     * length), and "" when setup or Base64 decoding throws.
     */
    public static String decrypt(String sSrc) {
        try {

            byte[] raw = aesKey.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
            byte[] iv = aesIv.getBytes("utf-8");
            IvParameterSpec iv1 = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv1);

            byte[] encrypted1 = Base64.decode(sSrc, Base64.DEFAULT);
            try {
                byte[] original = cipher.doFinal(encrypted1);
                return new String(original, "utf-8");//返回解密后的字符串
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;//表示解密失败
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return "";//表示解密失败
    }

    //加密


    public static String encrypt(String data) {
        try {
            byte[] raw = aesKey.getBytes("utf-8");

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            byte[] keyiv = aesIv.getBytes("utf-8");
            IvParameterSpec iv = new IvParameterSpec(keyiv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // A null data throws NullPointerException here, which is caught, so the method returns
            // "".
            byte[] encrypted = cipher.doFinal(data.getBytes("utf-8"));
            // Base64.DEFAULT inserts line breaks, and removing them gives one unbroken line;
            // Base64.decode with DEFAULT in decrypt accepts it either way.
            return Base64.encodeToString(encrypted, Base64.DEFAULT).replaceAll("\n", "");//此处使用BASE64做转码功能
        } catch (Exception e) {
            return "";
        }
    }
}
