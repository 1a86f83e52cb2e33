// Stand-in for the crypto SDK (com.allawn.cryptography): an EC scene's export: the client's ephemeral public key
// (Base64 X.509) for the server's ECDH, the server key it was agreed with, the signature, and the
// client's private key encrypted under the scene key with its IV.
package com.allawn.cryptography.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class EcCryptoConfig extends CryptoConfig {
    private final String publicKey;
    private final String encryptedPrivateKey;
    private final String privateKeyIv;

    public EcCryptoConfig(String publicKey, String targetPublicKey, String signature,
            String encryptedPrivateKey, String privateKeyIv) {
        super(targetPublicKey, signature);
        this.publicKey = publicKey;
        this.encryptedPrivateKey = encryptedPrivateKey;
        this.privateKeyIv = privateKeyIv;
    }

    public String getPublicKey() {
        return publicKey;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return super.toJson()
                .put("algorithm", NegotiationAlgorithmEnum.EC.name())
                .put("publicKey", publicKey)
                .put("encryptedPrivateKey", encryptedPrivateKey)
                .put("privateKeyIv", privateKeyIv);
    }
}
