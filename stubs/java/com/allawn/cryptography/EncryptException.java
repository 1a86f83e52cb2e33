// Stand-in for the crypto SDK (com.allawn.cryptography): the checked exception that wraps every failure of
// encryption, decryption and key negotiation.
package com.allawn.cryptography;

public class EncryptException extends Exception {
    public EncryptException(String message) {
        super(message);
    }

    public EncryptException(Throwable cause) {
        super(cause);
    }
}
