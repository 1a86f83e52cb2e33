// Stand-in for the account platform web bridge library (uws): the page's domain scores too low for the call.
package com.platform.usercenter.uws.core.exception;

public class UwsNotGrantException extends Exception {
    public UwsNotGrantException(String message) {
        super(message);
    }
}
