// Stand-in for the phone maker's older compat SDK (com.calvofen): thrown when the running OS lacks
// the API.
package com.calvofen.util;

public class UnSupportedApiVersionException extends Exception {
    public UnSupportedApiVersionException() {
        super();
    }

    public UnSupportedApiVersionException(String message) {
        super(message);
    }
}
