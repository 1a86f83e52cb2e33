// Stand-in for the crypto SDK (com.allawn.cryptography): the input of one cipher operation.
package com.allawn.cryptography.entity;

import com.allawn.cryptography.exception.InvalidArgumentException;

import javax.crypto.SecretKey;

public class CryptoParameters {
    /** JCE transformations the cipher runs, with their IV length in bytes. */
    public enum AlgorithmEnum {
        AES_CTR_NOPADDING("AES/CTR/NoPadding", 16);

        private final String transformation;
        private final int ivLength;

        AlgorithmEnum(String transformation, int ivLength) {
            this.transformation = transformation;
            this.ivLength = ivLength;
        }

        public String getTransformation() {
            return transformation;
        }

        public int getIvLength() {
            return ivLength;
        }

        /** The algorithm for a transformation name, or null when there is none. */
        public static AlgorithmEnum getAlgorithm(String method) {
            for (AlgorithmEnum value : values()) {
                if (value.transformation.equalsIgnoreCase(method)) {
                    return value;
                }
            }
            return null;
        }
    }

    private final AlgorithmEnum algorithm;
    private final byte[] data;
    private final SecretKey key;
    private final byte[] iv;

    private CryptoParameters(Builder builder) {
        this.algorithm = builder.algorithm;
        this.data = builder.data;
        this.key = builder.key;
        this.iv = builder.iv;
    }

    public AlgorithmEnum getAlgorithm() {
        return algorithm;
    }

    public byte[] getData() {
        return data;
    }

    public SecretKey getKey() {
        return key;
    }

    /** Null when the cipher is to make a fresh IV. */
    public byte[] getIv() {
        return iv;
    }

    public static class Builder {
        private AlgorithmEnum algorithm;
        private byte[] data;
        private SecretKey key;
        private byte[] iv;

        public Builder setAlgorithm(AlgorithmEnum algorithm) {
            this.algorithm = algorithm;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setKey(SecretKey key) {
            this.key = key;
            return this;
        }

        public Builder setIv(byte[] iv) {
            this.iv = iv;
            return this;
        }

        public CryptoParameters build() throws InvalidArgumentException {
            if (algorithm == null) {
                throw new InvalidArgumentException("algorithm is not supported");
            }
            if (data == null) {
                throw new InvalidArgumentException("data is null");
            }
            if (key == null) {
                throw new InvalidArgumentException("key is null");
            }
            if (iv != null && iv.length != algorithm.getIvLength()) {
                throw new InvalidArgumentException("iv length " + iv.length);
            }
            return new CryptoParameters(this);
        }
    }
}
