// Stand-in for the account SDK's (msp) business response: a code (0 = success), a message and the
// typed payload.
package com.heytap.msp.bean;

public class BizResponse<T> {
    private final int code;
    private final String message;
    private final T response;

    public BizResponse(int code, String message, T response) {
        this.code = code;
        this.message = message;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "BizResponse{code=" + code + ", message='" + message + "', response=" + response + "}";
    }
}
