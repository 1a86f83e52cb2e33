// Stand-in for the account platform web bridge library (uws): the bridge call failed while being handled.
package com.platform.usercenter.uws.core.exception;

public class UwsHandleException extends Exception {
    public UwsHandleException(String message) {
        super(message);
    }
}
