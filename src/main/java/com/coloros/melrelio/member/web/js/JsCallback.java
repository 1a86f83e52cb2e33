/*
 * Sends a command's answer back into the page by loading a javascript: URL that calls
 * RainbowBridge.onComplete with the callback id and a JSON result. The WebView is held weakly, so
 * a pending answer does not keep it alive; once it has been collected, the answer is dropped.
 */
package com.coloros.melrelio.member.web.js;

import android.text.TextUtils;

import app.webview.WebViewWrapper;

import com.coloros.melrelio.common.log.AppLog;
import com.coloros.melrelio.common.utils.BackgroundExecutor2;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Java callback to javascript chain
 *
 */
public class JsCallback {
    private String callbackId;

    private WeakReference<WebViewWrapper> webViewRef;

    public JsCallback(final WebViewWrapper webView, String id) {
        this.webViewRef = new WeakReference<>(webView);
        this.callbackId = id;
    }


    public void complete(final boolean success, final String msg, final JSONObject result) {
        if (webViewRef.get() == null) {
            AppLog.e("JSCallback", "The WebView related to the JsCallback has been recycled!!!");
            return;
        }

        final JSONObject value = new JSONObject();
        try {
            JSONObject status = new JSONObject();
            // 0 means success and 1 means failure; respond(cb, true, null) yields
            // {"status":{"code":0,"msg":"SUCCESS"}}, and a failure without a message carries only
            // the code.
            status.put("code", success ? 0 : 1);

            if (!success && !TextUtils.isEmpty(msg)) {
                status.putOpt("msg", msg);
            }
            if (success) {
                status.putOpt("msg", TextUtils.isEmpty(msg) ? "SUCCESS" : msg);
            }

            value.putOpt("status", status);
            if (result != null) {
                value.putOpt("data", result);
            }
        } catch (Exception e) {
            AppLog.e("JSCallback", "apply() Exception: " + e);
        }

        // JSONObject.quote turns both values into JavaScript string literals, so the page receives
        // the result as text to parse, not as an object.
        final String script = String.format("javascript:RainbowBridge.onComplete(%s, %s);", JSONObject.quote(this.callbackId), JSONObject.quote(String.valueOf(value)));
        // The script may carry tokens, so only the callback id is logged
        AppLog.d("JSCallback", "onComplete callbackId: " + this.callbackId);

        // Read again because the reference may have been cleared since the check above; run()
        // tests for null.
        final WebViewWrapper webView = webViewRef.get();
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(script);
                }
            }
        });
    }

    /**
     * Passes no message, so a failure sent from here carries only code 1.
     */
    public static void respond(final JsCallback callback, final boolean success, final JSONObject result) {
        callback.complete(success, null, result);
    }
}
