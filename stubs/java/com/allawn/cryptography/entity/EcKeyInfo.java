// Stand-in for the crypto SDK (com.allawn.cryptography): the client side of an ECDH agreement: the client's
// public key (Base64 X.509) and its private key (PKCS#8) encrypted under the agreed key, with the IV.
package com.allawn.cryptography.entity;

public class EcKeyInfo {
    private final String publicKey;
    private final String encryptedPrivateKey;
    private final String privateKeyIv;

    public EcKeyInfo(String publicKey, String encryptedPrivateKey, String privateKeyIv) {
        this.publicKey = publicKey;
        this.encryptedPrivateKey = encryptedPrivateKey;
        this.privateKeyIv = privateKeyIv;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getEncryptedPrivateKey() {
        return encryptedPrivateKey;
    }

    public String getPrivateKeyIv() {
        return privateKeyIv;
    }
}
