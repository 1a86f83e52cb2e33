// Stand-in for the crypto SDK (com.allawn.cryptography): new negotiation content for a scene from the server: a
// server public key (Base64 X.509) and its signature that replace the scene config's for the
// next key agreement.
package com.allawn.cryptography.entity;

public class NegotiationData {
    private final String publicKey;
    private final String signature;

    public NegotiationData(String publicKey, String signature) {
        this.publicKey = publicKey;
        this.signature = signature;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getSignature() {
        return signature;
    }
}
