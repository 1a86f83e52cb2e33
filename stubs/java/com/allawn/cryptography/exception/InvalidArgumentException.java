// Stand-in for the crypto SDK (com.allawn.cryptography): a missing or malformed argument (key, data, encoding).
package com.allawn.cryptography.exception;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException() {
        super();
    }

    public InvalidArgumentException(String message) {
        super(message);
    }

    public InvalidArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
