// Stand-in for the crypto SDK (com.allawn.cryptography): an algorithm the scene cannot use.
package com.allawn.cryptography.exception;

public class InvalidAlgorithmException extends Exception {
    public InvalidAlgorithmException() {
        super();
    }

    public InvalidAlgorithmException(String message) {
        super(message);
    }

    public InvalidAlgorithmException(String message, Throwable cause) {
        super(message, cause);
    }
}
