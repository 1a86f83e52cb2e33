// Stand-in for the account platform library (basic.core.mvvm): the server's answer envelope (success flag, code,
// message, data, and the error part).
package com.platform.usercenter.basic.core.mvvm;

public class CoreResponse<T> {
    public static class ErrorResp {
        public int code;
        public String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    private boolean success;
    private int code;
    private String message;
    private T data;
    private ErrorResp error;

    public static <T> CoreResponse<T> success(T data) {
        CoreResponse<T> response = new CoreResponse<>();
        response.success = true;
        response.data = data;
        return response;
    }

    public static <T> CoreResponse<T> error(int code, String message, T data) {
        CoreResponse<T> response = new CoreResponse<>();
        response.success = false;
        response.code = code;
        response.message = message;
        response.data = data;
        ErrorResp error = new ErrorResp();
        error.code = code;
        error.message = message;
        response.error = error;
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return error != null ? error.code : code;
    }

    public String getMessage() {
        return error != null ? error.message : message;
    }

    public T getData() {
        return data;
    }

    public ErrorResp getError() {
        return error;
    }
}
