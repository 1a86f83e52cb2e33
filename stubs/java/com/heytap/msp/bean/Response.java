// Stand-in for the account SDK's (msp) plain response: code, message and a string payload.
package com.heytap.msp.bean;

public class Response {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message='" + message + "', data='" + data + "'}";
    }
}
