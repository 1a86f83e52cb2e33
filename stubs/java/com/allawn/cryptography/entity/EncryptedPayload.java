// Stand-in for the crypto SDK (com.allawn.cryptography): cipher text with the IV it was made with.
package com.allawn.cryptography.entity;

public class EncryptedPayload {
    private final byte[] data;
    private final byte[] iv;

    public EncryptedPayload(byte[] data, byte[] iv) {
        this.data = data;
        this.iv = iv;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getIv() {
        return iv;
    }
}
