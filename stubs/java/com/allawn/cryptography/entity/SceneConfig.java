// Stand-in for the crypto SDK (com.allawn.cryptography): one scene's settings (its name, the negotiation and
// cipher algorithms, the server's public key (Base64 X.509) and key id, its signature, whether
// the key is renewed on each encryption, key caching and the session timeout in seconds).
package com.allawn.cryptography.entity;

public class SceneConfig {
    private String sceneName;
    private NegotiationAlgorithmEnum negotiationAlgorithm = NegotiationAlgorithmEnum.EC;
    private EncryptAlgorithmEnum encryptAlgorithm = EncryptAlgorithmEnum.AES_CTR_NOPADDING_256;
    private String publicKey;
    private String keyId;
    private String signature;
    private boolean keyRenewable;
    private boolean enableKeyCache = true;
    private int timeoutSeconds;

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public NegotiationAlgorithmEnum getNegotiationAlgorithm() {
        return negotiationAlgorithm;
    }

    public void setNegotiationAlgorithm(NegotiationAlgorithmEnum negotiationAlgorithm) {
        this.negotiationAlgorithm = negotiationAlgorithm;
    }

    public EncryptAlgorithmEnum getEncryptAlgorithm() {
        return encryptAlgorithm;
    }

    public void setEncryptAlgorithm(EncryptAlgorithmEnum encryptAlgorithm) {
        this.encryptAlgorithm = encryptAlgorithm;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isKeyRenewable() {
        return keyRenewable;
    }

    public void setKeyRenewable(boolean keyRenewable) {
        this.keyRenewable = keyRenewable;
    }

    public boolean isEnableKeyCache() {
        return enableKeyCache;
    }

    public void setEnableKeyCache(boolean enableKeyCache) {
        this.enableKeyCache = enableKeyCache;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }
}
