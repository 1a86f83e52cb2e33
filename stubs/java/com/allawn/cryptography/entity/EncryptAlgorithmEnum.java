// Stand-in for the crypto SDK (com.allawn.cryptography): a scene's symmetric algorithm (family, JCE
// transformation, key size in bits).
package com.allawn.cryptography.entity;

public enum EncryptAlgorithmEnum {
    AES_CTR_NOPADDING_256(EncryptEnum.AES, "AES/CTR/NoPadding", 256);

    private final EncryptEnum algorithm;
    private final String method;
    private final int keySize;

    EncryptAlgorithmEnum(EncryptEnum algorithm, String method, int keySize) {
        this.algorithm = algorithm;
        this.method = method;
        this.keySize = keySize;
    }

    public EncryptEnum getAlgorithm() {
        return algorithm;
    }

    public String getMethod() {
        return method;
    }

    public int getKeySize() {
        return keySize;
    }
}
