/*
 * Serializable response bean with a string code, a message and a DataBean that holds expireIn and
 * route.
 */
package com.heytap.msp.sdk.bean;

import java.io.Serializable;

public class CompatibleBizResponse implements Serializable {
    private static final String APP = "OMS";
    private static final String ERROR_SUCCESS = "0";

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The comparison starts from the constant, so a null code gives false rather than an
     * exception.
     */
    public boolean isSuccess() {
        return ERROR_SUCCESS.equals(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // DataBean has no toString of its own, so data is printed in Object's default form.
        return "CompatibleBizResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {
        /**
         * A boxed Long, so it stays null when the value is unset.
         */
        private Long expireIn;
        private String route;

        public Long getExpireIn() {
            return expireIn;
        }

        public String getRoute() {
            return route;
        }

        /**
         * Case-insensitive match of route against "OMS"; a null route returns false.
         */
        public boolean routeApp() {
            return APP.equalsIgnoreCase(route);
        }

        public void setExpireIn(Long expireIn) {
            this.expireIn = expireIn;
        }

        public void setRoute(String route) {
            this.route = route;
        }
    }
}
