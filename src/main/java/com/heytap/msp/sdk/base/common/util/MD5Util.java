/*
 * Helpers for hex-encoding bytes and computing an MD5 hash of a string.
 */
package com.heytap.msp.sdk.base.common.util;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /**
     * Writes two uppercase hex digits per byte. The & 0xFF maps negative bytes into 0 to 255, so
     * -1 gives "FF", and single digits get a leading zero, so 10 gives "0A".
     */
    public static String byteToHexString(byte[] b) {
        StringBuffer buf = new StringBuffer(b.length);
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() < 2) {
                buf.append(0);
            }
            buf.append(hex.toUpperCase());
        }
        return buf.toString();
    }

    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // The checked NoSuchAlgorithmException becomes an unchecked RuntimeException that
            // carries only its message.
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String getHexString(byte[] digest) {
        // Reads the bytes as a positive number and prints at least 32 lowercase hex digits,
        // zero-padded on the left, which is exactly the length of a 16-byte MD5 digest.
        return String.format("%032x", new BigInteger(1, digest));
    }

    public static String md5Digest(String str) throws IOException {
        MessageDigest localMessageDigest = getDigest("MD5");
        // getBytes() encodes the string with the platform default charset.
        localMessageDigest.update(str.getBytes());
        return getHexString(localMessageDigest.digest());
    }
}
