/*
 * Hashes text with MD5 and renders the 16-byte digest as lowercase hexadecimal.
 */
package com.pelridor.xchat_framework.util.util.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /** The MD5 digest of the text as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            // String.valueOf hashes a null text as the four characters "null"; the text is encoded
            // as UTF-8.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask gives a value from 0 to 255, which is padded to two digits; for
                // example, 10 becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
