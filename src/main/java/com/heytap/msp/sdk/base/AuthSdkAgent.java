/*
 * Holds a bizNo given at construction and offers execute overloads that take an API name, a
 * response class and a callback for a BizResponse. The shorter overload forwards to the longer one
 * and supplies a fixed identify value.
 */
package com.heytap.msp.sdk.base;

import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.callback.Callback;

public class AuthSdkAgent {
    private String bizNo;

    public AuthSdkAgent(String bizNo) {
        this.bizNo = bizNo;
    }

    public <T extends Response, U> void execute(String api, final Class<T> responseClass, final Callback<BizResponse<U>> callback) {
        execute("", api, responseClass, callback);
    }

    public <T extends Response, U> void execute(String identify, String api, Class<T> responseBeanClass, Callback<BizResponse<U>> callback) {
    }
}
