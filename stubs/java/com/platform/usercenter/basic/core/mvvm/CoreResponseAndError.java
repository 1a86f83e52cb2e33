// Stand-in for the account platform library (basic.core.mvvm): the server's answer envelope whose error part carries
// typed error data.
package com.platform.usercenter.basic.core.mvvm;

public class CoreResponseAndError<T, E> {
    public static class ErrorResp<E> {
        public int code;
        public String message;
        public E errorData;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public E getErrorData() {
            return errorData;
        }
    }

    private boolean success;
    private T data;
    private ErrorResp<E> error;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public ErrorResp<E> getError() {
        return error;
    }
}
