// Stand-in for the crypto SDK (com.allawn.cryptography) internals: Base64 (standard alphabet, padded).
package cryptoutil;

import com.allawn.cryptography.exception.InvalidArgumentException;

import java.util.Base64;

/**
 * Wraps java.util.Base64; decode trims the text and turns null or malformed input into
 * InvalidArgumentException.
 */
public final class Base64Codec {
    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) throws InvalidArgumentException {
        if (text == null) {
            throw new InvalidArgumentException("base64 text is null");
        }
        try {
            return Base64.getDecoder().decode(text.trim());
        } catch (IllegalArgumentException e) {
            throw new InvalidArgumentException("malformed base64", e);
        }
    }
}
