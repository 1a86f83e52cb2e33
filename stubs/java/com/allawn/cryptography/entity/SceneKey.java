// Stand-in for the crypto SDK (com.allawn.cryptography): a scene's symmetric key (Base64), its algorithm, the
// server public key it was agreed with, and the negotiation's client-side info (EcKeyInfo for
// EC, null for RSA). Cached under the scene name.
package com.allawn.cryptography.entity;

public class SceneKey extends KeyEntity {
    private final String key;
    private final EncryptAlgorithmEnum algorithm;
    private final String targetPublicKey;
    private final Object keyInfo;

    public SceneKey(String scene, String key, EncryptAlgorithmEnum algorithm, String targetPublicKey, Object keyInfo) {
        super(scene);
        this.key = key;
        this.algorithm = algorithm;
        this.targetPublicKey = targetPublicKey;
        this.keyInfo = keyInfo;
    }

    public String getScene() {
        return getId();
    }

    public String getKey() {
        return key;
    }

    public EncryptAlgorithmEnum getAlgorithm() {
        return algorithm;
    }

    public String getTargetPublicKey() {
        return targetPublicKey;
    }

    public Object getKeyInfo() {
        return keyInfo;
    }
}
