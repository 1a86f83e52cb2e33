// Stand-in for the crypto SDK (com.allawn.cryptography): what a session exports for one scene so that the server
// can derive the scene's key (the header sent beside the cipher text).
package com.allawn.cryptography.entity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CryptoConfig {
    private final String targetPublicKey;
    private final String signature;

    protected CryptoConfig(String targetPublicKey, String signature) {
        this.targetPublicKey = targetPublicKey;
        this.signature = signature;
    }

    public String getTargetPublicKey() {
        return targetPublicKey;
    }

    public String getSignature() {
        return signature;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("targetPublicKey", targetPublicKey);
        if (signature != null) {
            json.put("signature", signature);
        }
        return json;
    }
}
