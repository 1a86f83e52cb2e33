// Stand-in for the account service SDK's helpers: UTF-8 bytes of a string and the MD5 of bytes as
// lower-case hex.
package com.heytap.service.accountsdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Utilities {
    private Utilities() {
    }

    public static byte[] getUTF8Bytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String getMD5(byte[] data) {
        try {
            return HmacHelper.toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
