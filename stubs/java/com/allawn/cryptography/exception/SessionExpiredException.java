// Stand-in for the crypto SDK (com.allawn.cryptography): a session used after its timeout erased its keys.
package com.allawn.cryptography.exception;

public class SessionExpiredException extends Exception {
    public SessionExpiredException() {
        super();
    }

    public SessionExpiredException(String message) {
        super(message);
    }

    public SessionExpiredException(String message, Throwable cause) {
        super(message, cause);
    }
}
