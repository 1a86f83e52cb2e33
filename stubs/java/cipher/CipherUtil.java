// Stand-in for the crypto SDK (com.allawn.cryptography) internals: runs the symmetric cipher on the JDK (a
// fresh random IV when encrypting without one).
package cipher;

import com.allawn.cryptography.entity.CryptoParameters;
import com.allawn.cryptography.entity.EncryptedPayload;
import com.allawn.cryptography.exception.InvalidArgumentException;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

public final class CipherUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CipherUtil() {
    }

    public static EncryptedPayload encrypt(CryptoParameters parameters)
            throws NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException, InvalidArgumentException {
        byte[] iv = parameters.getIv();
        if (iv == null) {
            iv = new byte[parameters.getAlgorithm().getIvLength()];
            RANDOM.nextBytes(iv);
        }
        return new EncryptedPayload(run(Cipher.ENCRYPT_MODE, parameters, iv), iv);
    }

    public static byte[] decrypt(CryptoParameters parameters)
            throws NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException, InvalidArgumentException {
        if (parameters.getIv() == null) {
            throw new InvalidArgumentException("iv is null");
        }
        return run(Cipher.DECRYPT_MODE, parameters, parameters.getIv());
    }

    private static byte[] run(int mode, CryptoParameters parameters, byte[] iv)
            throws NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException, InvalidArgumentException {
        try {
            Cipher cipher = Cipher.getInstance(parameters.getAlgorithm().getTransformation());
            cipher.init(mode, parameters.getKey(), new IvParameterSpec(iv));
            return cipher.doFinal(parameters.getData());
        } catch (NoSuchPaddingException e) {
            throw new NoSuchAlgorithmException(e);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new InvalidArgumentException("cipher failed", e);
        }
    }
}
