// Stand-in for the crypto SDK (com.allawn.cryptography): symmetric cipher families.
package com.allawn.cryptography.entity;

public enum EncryptEnum {
    AES
}
