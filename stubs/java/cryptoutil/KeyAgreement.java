// Stand-in for the crypto SDK (com.allawn.cryptography) internals: agrees a scene's symmetric key.
// EC: a fresh client key pair on the server key's curve; key = the first keySize/8 bytes of
// SHA-256(ECDH secret of the client private key and the server public key), so the server gets
// the same key from its private key and the exported client public key (deriveKey).
// RSA: a random key, sent to the server encrypted with its RSA public key
// (RSA/ECB/OAEPWithSHA-256AndMGF1Padding).
package cryptoutil;

import com.allawn.cryptography.entity.EcKeyInfo;
import com.allawn.cryptography.entity.EncryptAlgorithmEnum;
import com.allawn.cryptography.entity.EncryptedPayload;
import com.allawn.cryptography.entity.NegotiationAlgorithmEnum;
import com.allawn.cryptography.entity.NegotiationData;
import com.allawn.cryptography.entity.SceneConfig;
import com.allawn.cryptography.entity.SceneKey;
import com.allawn.cryptography.exception.InvalidAlgorithmException;
import com.allawn.cryptography.exception.InvalidArgumentException;
import com.allawn.cryptography.entity.CryptoParameters;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import cipher.CipherUtil;

/**
 * Builds a scene key with the public key of a pending negotiation, else of the config. Under EC
 * the client's private key is kept encrypted under the agreed key itself, and EcKeyInfo carries
 * the client public key with that ciphertext and IV, all Base64. Under RSA only random key bytes
 * are made; encryptKey wraps them with OAEP later. For a 256-bit scene algorithm the key is 32
 * bytes. Other negotiation values throw InvalidAlgorithmException.
 */
public final class KeyAgreement {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String RSA_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    private KeyAgreement() {
    }

    public static SceneKey generateKey(SceneConfig config, NegotiationData pending)
            throws InvalidAlgorithmException, InvalidKeyException, InvalidKeySpecException, InvalidArgumentException,
            InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        String target = pending != null && pending.getPublicKey() != null ? pending.getPublicKey() : config.getPublicKey();
        if (target == null || target.isEmpty()) {
            throw new InvalidArgumentException("scene(" + config.getSceneName() + ") has no public key");
        }
        EncryptAlgorithmEnum algorithm = config.getEncryptAlgorithm();
        int keyLength = algorithm.getKeySize() / 8;
        NegotiationAlgorithmEnum negotiation = config.getNegotiationAlgorithm();
        if (NegotiationAlgorithmEnum.EC == negotiation) {
            PublicKey server = KeyUtil.toPublicKey(Base64Codec.decode(target), "EC");
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(((ECPublicKey) server).getParams(), RANDOM);
            KeyPair pair = generator.generateKeyPair();
            byte[] key = deriveKey(pair.getPrivate(), server, keyLength);
            EncryptedPayload privateKey = CipherUtil.encrypt(new CryptoParameters.Builder()
                    .setAlgorithm(CryptoParameters.AlgorithmEnum.getAlgorithm(algorithm.getMethod()))
                    .setData(pair.getPrivate().getEncoded())
                    .setKey(KeyUtil.toSecretKey(key, "AES"))
                    .build());
            EcKeyInfo info = new EcKeyInfo(Base64Codec.encode(pair.getPublic().getEncoded()),
                    Base64Codec.encode(privateKey.getData()), Base64Codec.encode(privateKey.getIv()));
            return new SceneKey(config.getSceneName(), Base64Codec.encode(key), algorithm, target, info);
        } else if (NegotiationAlgorithmEnum.RSA == negotiation) {
            byte[] key = new byte[keyLength];
            RANDOM.nextBytes(key);
            return new SceneKey(config.getSceneName(), Base64Codec.encode(key), algorithm, target, null);
        }
        throw new InvalidAlgorithmException(String.valueOf(negotiation));
    }

    /** The symmetric key of an ECDH agreement, as both sides compute it. */
    public static byte[] deriveKey(PrivateKey own, PublicKey peer, int length)
            throws NoSuchAlgorithmException, InvalidKeyException {
        javax.crypto.KeyAgreement agreement = javax.crypto.KeyAgreement.getInstance("ECDH");
        agreement.init(own);
        agreement.doPhase(peer, true);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
        return Arrays.copyOf(digest, length);
    }

    /** The scene key (Base64) encrypted with the server's public key (Base64 X.509), Base64. */
    public static String encryptKey(String key, NegotiationAlgorithmEnum algorithm, String publicKey)
            throws InvalidAlgorithmException, InvalidArgumentException, NoSuchAlgorithmException, InvalidKeySpecException,
            InvalidKeyException {
        if (NegotiationAlgorithmEnum.RSA != algorithm) {
            throw new InvalidAlgorithmException(String.valueOf(algorithm));
        }
        PublicKey server = KeyUtil.toPublicKey(Base64Codec.decode(publicKey), "RSA");
        try {
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, server);
            return Base64Codec.encode(cipher.doFinal(Base64Codec.decode(key)));
        } catch (NoSuchPaddingException e) {
            throw new NoSuchAlgorithmException(e);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new InvalidArgumentException("key encryption failed", e);
        }
    }
}
