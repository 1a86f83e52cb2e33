// Stand-in for the account platform web bridge library (uws): the page passed a missing or malformed parameter.
package com.platform.usercenter.uws.core.exception;

public class UwsParamException extends Exception {
    public UwsParamException(String message) {
        super(message);
    }
}
