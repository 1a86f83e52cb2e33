// Stand-in for the account platform web bridge library (uws): the host did not supply the service a call needs.
package com.platform.usercenter.uws.core.exception;

public class UwsNotImplementException extends Exception {
    public UwsNotImplementException(String message) {
        super(message);
    }
}
