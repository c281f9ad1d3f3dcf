package com.pelridor.xchat_framework.util.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The server sends the urls of animations and decorations encrypted, and takes passwords
 * encrypted: DES (ECB, PKCS5 padding) with the shared key, then Base64. decrypt and its other
 * names turn such a value back into the url; encrypt makes the value sent for a password.
 */
public class UrlUtil {

    /** The key shared with the server (DES uses its first 8 bytes). */
    public static final String KEY = "xchat-url-key";
    public static final String key = KEY;
    public static final String DECRYPT_KEY = KEY;
    public static final String DECODE_KEY = KEY;
    public static final String CONVERT_KEY = KEY;

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    /** The plain text of an encrypted value; throws when the value is not one. */
    public static String decrypt(String value, String key) throws Exception {
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(value.trim()));
        return new String(plain, StandardCharsets.UTF_8);
    }

    public static String encrypt(String text, String key) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String encrypt(String text) throws Exception {
        return encrypt(text, KEY);
    }

    public static String desEncrypt(String text) throws Exception {
        return encrypt(text, KEY);
    }

    public static String decode(String value, String key) throws Exception {
        return decrypt(value, key);
    }

    public static String decodeUrl(String value, String key) throws Exception {
        return decrypt(value, key);
    }

    public static String convert(String value, String key) throws Exception {
        return decrypt(value, key);
    }

    public static String convertUrl(String value, String key) throws Exception {
        return decrypt(value, key);
    }
}
