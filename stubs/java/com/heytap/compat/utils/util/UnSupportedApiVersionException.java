// Stand-in for the phone maker's compat SDK (com.heytap.compat): thrown when the running OS lacks
// the API.
package com.heytap.compat.utils.util;

public class UnSupportedApiVersionException extends Exception {
    public UnSupportedApiVersionException() {
        super();
    }

    public UnSupportedApiVersionException(String message) {
        super(message);
    }

    public UnSupportedApiVersionException(Throwable cause) {
        super(cause);
    }
}
