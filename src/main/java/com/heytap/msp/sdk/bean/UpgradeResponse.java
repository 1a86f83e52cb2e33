/*
 * Serializable response bean for an upgrade request, holding a string code, a message and an
 * UpgradeBean with a url and an md5 value.
 */
package com.heytap.msp.sdk.bean;

import java.io.Serializable;

public class UpgradeResponse implements Serializable {
    private static final String CODE_SUCCESS = "0";
    private String code;
    private UpgradeBean data;
    private String message;

    public String getCode() {
        return code;
    }

    public UpgradeBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Success means the code equals "0". The comparison starts from the constant, so a null code
     * yields false.
     */
    public boolean isSuccess() {
        return CODE_SUCCESS.equals(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(UpgradeBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Data is printed through UpgradeBean's own toString, giving nested output such as
        // UpgradeResponse{code='0', message='ok', data=UpgradeBean{url=..., md5=...}}.
        return "UpgradeResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class UpgradeBean implements Serializable {
        private String md5;
        private String url;

        public String getMd5() {
            return md5;
        }

        public String getUrl() {
            return url;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Prints url before md5, the reverse of the field declaration order.
            return "UpgradeBean{" +
                    "url='" + url + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }
}
