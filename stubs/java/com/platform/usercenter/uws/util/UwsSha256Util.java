// Stand-in for the account platform web bridge library (uws): SHA-256 (lower-case hex) of a text followed by the salt
// the host set (UwsAgent.setSha256Salt); "" for an empty text.
package com.platform.usercenter.uws.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class UwsSha256Util {
    private UwsSha256Util() {
    }

    public static String getSHA256(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        String salt = UwsSpHelper.getInstance().getSha256Salt();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((text + (salt == null ? "" : salt)).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
