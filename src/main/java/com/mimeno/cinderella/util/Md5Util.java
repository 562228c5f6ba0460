/*
 * Hashes a string to a lower-case hex MD5 digest, using MessageDigest and a 16-character lookup
 * table.
 */
package com.mimeno.cinderella.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Util() {
    }

    /**
     * The MD5 of the UTF-8 bytes of text, as 32 lower-case hex characters.
     */
    public static String md5(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
        byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
        // Each byte becomes two hex characters, so MD5's 16 bytes give 32.
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift keeps the sign, and the mask drops it: byte 0xAB (-85) >> 4 is -6, and -6
            // & 0xF is 10, giving 'a'; the next line's -85 & 0xF is 11, giving 'b'.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(chars);
    }
}
