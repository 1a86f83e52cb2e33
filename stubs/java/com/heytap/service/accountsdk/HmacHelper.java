// Stand-in for the account service SDK's request signer: HMAC-MD5 of the data under the secret,
// as lower-case hex.
package com.heytap.service.accountsdk;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacHelper {
    private HmacHelper() {
    }

    public static String signMD5(String data, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            byte[] key = secret == null ? new byte[0] : secret.getBytes(StandardCharsets.UTF_8);
            // HMAC pads keys with zero bytes, so an empty key signs as a single zero byte does
            // (SecretKeySpec refuses empty keys).
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacMD5"));
            return toHex(mac.doFinal((data == null ? "" : data).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
