// Stand-in for the crypto SDK (com.allawn.cryptography): a scene name that no registered scene config has.
package com.allawn.cryptography.exception;

public class SceneNotFoundException extends Exception {
    public SceneNotFoundException() {
        super();
    }

    public SceneNotFoundException(String message) {
        super(message);
    }

    public SceneNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
