// Stand-in for the account platform web bridge library (uws): answers a page's bridge call with
// {"code": ..., "msg": ..., "data": {...}} (code 0 and "success" on success).
package com.platform.usercenter.uws.core;

import com.heytap.webview.extension.jsapi.IJsApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class UwsExecutorResponse {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = 5999;

    private UwsExecutorResponse() {
    }

    public static void invokeSuccess(IJsApiCallback callback, JSONObject data) {
        invokeComm(callback, CODE_SUCCESS, "success", data);
    }

    public static void invokeFail(IJsApiCallback callback) {
        invokeComm(callback, CODE_FAIL, "fail", null);
    }

    public static void invokeFail(IJsApiCallback callback, String msg) {
        invokeComm(callback, CODE_FAIL, msg, null);
    }

    public static void invokeComm(IJsApiCallback callback, int code, String msg, JSONObject data) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg == null ? "" : msg);
            result.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException ignored) {
            // the keys are fixed strings
        }
        callback.invoke(result);
    }
}
