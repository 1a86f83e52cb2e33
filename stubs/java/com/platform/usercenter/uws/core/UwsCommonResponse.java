// Stand-in for the account platform web bridge library (uws): a service result (success flag,
// data, message).
package com.platform.usercenter.uws.core;

public class UwsCommonResponse<T> {
    public boolean success;
    public T data;
    public String msg;

    public UwsCommonResponse(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public static <T> UwsCommonResponse<T> successCreate(T data) {
        return new UwsCommonResponse<>(true, data);
    }

    public static <T> UwsCommonResponse<T> fail() {
        return new UwsCommonResponse<>(false, null);
    }

    public static <T> UwsCommonResponse<T> fail(T data) {
        return new UwsCommonResponse<>(false, data);
    }
}
