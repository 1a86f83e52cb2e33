// Stand-in for the crypto SDK (com.allawn.cryptography) internals: key objects from encoded bytes.
package cryptoutil;

import com.allawn.cryptography.exception.InvalidArgumentException;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Empty or null secret key bytes throw InvalidArgumentException; public keys come from X.509 bytes
 * via KeyFactory.
 */
public final class KeyUtil {
    private KeyUtil() {
    }

    public static SecretKey toSecretKey(byte[] key, String algorithm) throws InvalidArgumentException {
        if (key == null || key.length == 0) {
            throw new InvalidArgumentException("key is empty");
        }
        return new SecretKeySpec(key, algorithm);
    }

    /** A public key from its X.509 (SubjectPublicKeyInfo) encoding. */
    public static PublicKey toPublicKey(byte[] encoded, String algorithm)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encoded));
    }
}
