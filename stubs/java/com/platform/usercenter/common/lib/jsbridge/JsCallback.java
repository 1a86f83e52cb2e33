// Stand-in for the account platform's JS bridge callback (com.platform.usercenter.common.lib.jsbridge.JsCallback):
// answers one page call, naming its callback id, as {"status": {"code": 0|1, "msg": ...}, "data": result}
// through RainbowBridge.onComplete in the page (the same bridge the app's member/web/js/JsCallback answers on),
// loaded on the main thread.
package com.platform.usercenter.common.lib.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCallback {
    private final String callbackId;
    private final WeakReference<WebView> webViewRef;

    public JsCallback(WebView webView, String callbackId) {
        this.webViewRef = new WeakReference<>(webView);
        this.callbackId = callbackId;
    }

    /** Answers the call; a null callback (a call that wants no answer) is skipped. */
    public static void a(JsCallback callback, boolean success, JSONObject result, String msg) {
        if (callback == null) {
            return;
        }
        final WebView webView = callback.webViewRef.get();
        if (webView == null) {
            return;
        }
        JSONObject value = new JSONObject();
        try {
            JSONObject status = new JSONObject();
            status.put("code", success ? 0 : 1);
            status.putOpt("msg", success && TextUtils.isEmpty(msg) ? "SUCCESS" : msg);
            value.put("status", status);
            value.putOpt("data", result);
        } catch (JSONException e) {
            return;
        }
        final String script = String.format("javascript:RainbowBridge.onComplete('%s', '%s');", callback.callbackId, value);
        new Handler(Looper.getMainLooper()).post(() -> webView.loadUrl(script));
    }
}
