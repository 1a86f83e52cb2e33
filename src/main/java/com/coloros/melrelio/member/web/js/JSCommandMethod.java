/*
 * Holds the commands a web page can call. JsCallDispatcher finds them by reflection, so each one
 * must stay public static with the parameters (WebViewWrapper, JSONObject, JsCallback). A handler
 * reads its arguments from the JSON object, forwards the action to the WebJsHost returned by the
 * wrapper's getCallback(), and answers the page through JsCallback.respond. When that host is
 * null, every handler except refresh sends no answer, so the page's callback never fires. A
 * missing required key gets a failure answer instead.
 */
package com.coloros.melrelio.member.web.js;

import android.webkit.WebView;

import app.webview.WebViewWrapper;

import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.log.AppLog;
import com.coloros.melrelio.common.utils.NetworkUtils;
import com.coloros.melrelio.common.utils.VersionCodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import stat.StatUtil;

public class JSCommandMethod {
    private static final String TAG = "JSCommandMethod";
    private static JSONObject sClientContext;
    private static JSONObject sHeaderJson;

    /**
     * The JSON arguments are ignored; fetchH5ParmsInternal builds the reply.
     */
    public static void getWebParms(final WebViewWrapper webView, JSONObject jsonObject, JsCallback jsCallback) {
        fetchH5ParmsInternal(webView, jsCallback);
    }

    public static void showToast(final WebViewWrapper webView, JSONObject jsonObject, JsCallback jsCallback) {
        // isNull is true both for a missing "msg" key and for an explicit JSON null, and either
        // one gets a failure reply.
        if (jsonObject.isNull("msg")) {
            JsCallback.respond(jsCallback, false, null);
            return;
        }
        final WebJsHost jsHost = webView.getCallback();
        if (jsHost != null) {
            jsHost.showToast(jsonObject.optString("msg"));
            JsCallback.respond(jsCallback, true, null);
        }
    }

    public static void refresh(final WebViewWrapper view, JSONObject jsonObject, JsCallback jsCallback) {
        // Success is reported as soon as the reload is requested, not after the page finishes
        // loading.
        view.reload();
        JsCallback.respond(jsCallback, true, null);
    }

    public static void clickSafeEvent(final WebViewWrapper webView, JSONObject jsonObject, JsCallback jsCallback) {
        final WebJsHost jsHost = webView.getCallback();
        if (jsHost != null) {
            jsHost.onSafeEventClick();
            JsCallback.respond(jsCallback, true, null);
        }
    }

    public static void clickDataCircle(final WebViewWrapper webView, JSONObject jsonObject, JsCallback jsCallback) {
        final WebJsHost jsHost = webView.getCallback();
        if (jsHost != null) {
            jsHost.onDataCircleClick();
            JsCallback.respond(jsCallback, true, null);
        }
    }

    public static void uncodeAES(final WebViewWrapper webView, JSONObject jsonObject, JsCallback jsCallback) {
        if (jsonObject.isNull("text")) {
            JsCallback.respond(jsCallback, false, null);
            return;
        }
        final WebJsHost jsHost = webView.getCallback();
        if (jsHost != null) {
            String text = jsonObject.optString("text");
            String decoderText = text;
            JSONObject object = new JSONObject();
            try {
                object.put("uncodeText", decoderText);
            } catch (JSONException e) {
                AppLog.e(TAG, "uncodeAES exception: " + e);
            }
            JsCallback.respond(jsCallback, true, object);
        }
    }

    public static void statisticsByType(final WebViewWrapper webView, JSONObject jsonObject, JsCallback jsCallback) {
        if (jsonObject.isNull("type")) {
            JsCallback.respond(jsCallback, false, null);
            return;
        }
        final WebJsHost jsHost = webView.getCallback();
        if (jsHost != null) {
            // A non-numeric value such as "abc" falls back to -1 and is still reported to both the
            // host and StatUtil.
            int type = jsonObject.optInt("type", -1);
            jsHost.reportStatistics(type);
            JsCallback.respond(jsCallback, true, null);

            // 上报flag
            StatUtil.reportFlag(BaseApplication.application, "id_h5_click_type", type);
        }
    }

    public static void showLoading(final WebViewWrapper webView, JSONObject jsonObject, JsCallback jsCallback) {
        if (jsonObject.isNull("show")) {
            JsCallback.respond(jsCallback, false, null);
            return;
        }
        // When isFastClick() reports true the call is dropped with no reply at all, unlike the
        // missing-key case above.
        if (NetworkUtils.isFastClick()) {
            return;
        }

        final WebJsHost jsHost = webView.getCallback();
        if (jsHost != null) {
            jsHost.setLoadingVisible(jsonObject.optBoolean("show"));
            JsCallback.respond(jsCallback, true, null);
        }
    }

    /**
     * The host supplies the values through H5ParamsCallback, and the reply is sent from inside
     * onFetched, so it arrives only when the host invokes that callback.
     */
    private static void fetchH5ParmsInternal(final WebViewWrapper webView, final JsCallback callback) {
        final WebJsHost jsObtain = webView.getCallback();
        if (jsObtain != null) {
            jsObtain.fetchH5Parms(new WebJsHost.H5ParamsCallback() {
                @Override
                public void onFetched(String uid, String controllToken, String deviceId) {
                    JSONObject obj = new JSONObject();
                    try {
                        // JSONObject.put with a null value removes the key instead of storing
                        // null, so a missing user id, token or VAID leaves that field out of the
                        // reply.
                        obj.put("clientOpenId", uid);
                        obj.put("controllerToken", controllToken);
                        obj.put("clientVaid", deviceId);

                        // App 版本
                        if (VersionCodeUtils.getSelfVersionCode(BaseApplication.getAppContext()) >= 201) {
                            obj.put("appVersion", "7.0");
                        } else {
                            obj.put("appVersion", "6.1");
                        }
                    } catch (JSONException e) {
                        AppLog.e(TAG, "fetchH5ParmsInternal exception: " + e);
                    }
                    JsCallback.respond(callback, true, obj);
                }
            });
        }
    }
}
