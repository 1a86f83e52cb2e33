// Stand-in for the crypto SDK (com.allawn.cryptography): an RSA scene's export: the scene key encrypted with the
// server's RSA public key (Base64), the server key it was encrypted for, and the signature.
package com.allawn.cryptography.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class RsaCryptoConfig extends CryptoConfig {
    private final String encryptedKey;

    public RsaCryptoConfig(String encryptedKey, String targetPublicKey, String signature) {
        super(targetPublicKey, signature);
        this.encryptedKey = encryptedKey;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return super.toJson().put("algorithm", NegotiationAlgorithmEnum.RSA.name()).put("encryptedKey", encryptedKey);
    }
}
