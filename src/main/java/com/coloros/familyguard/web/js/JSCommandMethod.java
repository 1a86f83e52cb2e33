/*
 * Handlers for commands sent from page script: each one takes the wrapper hosting the page, the
 * command's JSON arguments and a responder. It checks the required argument, forwards the action
 * to the wrapper's H5ViewController and reports the outcome through JSResponder.respond. A
 * required key that is missing or JSON null gets an immediate false response. When the wrapper has
 * no controller, the handler sends no response at all. getWebParms answers from the controller's
 * fetch callback rather than directly, while refresh works on a bare WebView and needs no
 * controller.
 */
package com.coloros.familyguard.web.js;

import android.webkit.WebView;

import com.coloros.familyguard.MelreLioApplication;
import com.coloros.melrelio.common.log.AppLog;
import com.coloros.familyguard.common.statistics.Analytics;
import com.coloros.familyguard.common.utils.VersionUtils;
import com.coloros.familyguard.web.WebViewWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class JSCommandMethod {

    private static final String TAG = "JSCommandMethod";

    private static JSONObject sClientContext;
    private static JSONObject sHeaderJson;

    public static void showLoading(WebViewWrapper webViewWrapper, JSONObject jsonObject, JSResponder jsResponder) {
        // isNull is true both when show is absent and when it is JSON null, so either case is
        // refused; a present value that optBoolean cannot read as a boolean becomes false.
        if (jsonObject.isNull("show")) {
            JSResponder.respond(jsResponder, false, null);
            return;
        }
        H5ViewController h5ViewController = webViewWrapper.getCallback();
        if (h5ViewController != null) {
            h5ViewController.setLoadingVisible(jsonObject.optBoolean("show"));
            JSResponder.respond(jsResponder, true, null);
        }
    }

    public static void showToast(WebViewWrapper webViewWrapper, JSONObject jsonObject, JSResponder jsResponder) {
        if (jsonObject.isNull("msg")) {
            JSResponder.respond(jsResponder, false, null);
            return;
        }
        H5ViewController h5ViewController = webViewWrapper.getCallback();
        if (h5ViewController != null) {
            // optString turns a non-string msg into its text, so a number 42 is shown as "42".
            h5ViewController.showToast(jsonObject.optString("msg"));
            JSResponder.respond(jsResponder, true, null);
        }
    }

    public static void getWebParms(WebViewWrapper webViewWrapper, JSONObject jsonObject, JSResponder jsResponder) {
        fetchH5ParmsInternal(webViewWrapper, jsResponder);
    }

    public static void uncodeAES(WebViewWrapper webViewWrapper, JSONObject jsonObject, JSResponder jsResponder) {
        if (jsonObject.isNull("text")) {
            JSResponder.respond(jsResponder, false, null);
            return;
        }
        H5ViewController h5ViewController = webViewWrapper.getCallback();
        if (h5ViewController != null) {
            String text = jsonObject.optString("text");
            JSONObject response = new JSONObject();
            try {
                response.put("uncodeText", text);
            } catch (JSONException e) {
                AppLog.d(TAG, "uncodeAES exception: " + e);
            }
            // The response is sent even if put threw, carrying whatever the object holds at that
            // point.
            JSResponder.respond(jsResponder, true, response);
        }
    }

    public static void clickDataCircle(WebViewWrapper webViewWrapper, JSONObject jsonObject, JSResponder jsResponder) {
        H5ViewController h5ViewController = webViewWrapper.getCallback();
        if (h5ViewController != null) {
            h5ViewController.onDataCircleClick();
            JSResponder.respond(jsResponder, true, null);
        }
    }

    public static void statisticsByType(WebViewWrapper webViewWrapper, JSONObject jsonObject, JSResponder jsResponder) {
        if (jsonObject.isNull("type")) {
            JSResponder.respond(jsResponder, false, null);
            return;
        }
        H5ViewController h5ViewController = webViewWrapper.getCallback();
        if (h5ViewController != null) {
            // optInt falls back to -1 when type cannot be read as a number, such as "abc"; that -1
            // is then passed to the controller and recorded like any other value.
            int type = jsonObject.optInt("type", -1);
            h5ViewController.onStatisticsType(type);
            JSResponder.respond(jsResponder, true, null);
            // Recorded only after the response has been sent, and only when a controller exists.
            Analytics.putInt(MelreLioApplication.getAppContext(), "id_h5_click_type", type);
        }
    }

    public static void clickSafeEvent(WebViewWrapper webViewWrapper, JSONObject jsonObject, JSResponder jsResponder) {
        H5ViewController h5ViewController = webViewWrapper.getCallback();
        if (h5ViewController != null) {
            h5ViewController.onSafeEventClick();
            JSResponder.respond(jsResponder, true, null);
        }
    }

    /**
     * This method sends nothing itself; the response is sent from inside onFetched, whenever the
     * controller invokes it.
     */
    private static void fetchH5ParmsInternal(WebViewWrapper webViewWrapper, final JSResponder jsResponder) {
        H5ViewController h5ViewController = webViewWrapper.getCallback();
        if (h5ViewController != null) {
            h5ViewController.fetchH5Parms(new H5ViewController.FetchCallback() {
                @Override
                public void onFetched(String clientOpenId, String controllerToken, String clientVaid) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("clientOpenId", clientOpenId);
                        jsonObject.put("controllerToken", controllerToken);
                        jsonObject.put("clientVaid", clientVaid);
                        // Version codes of 201 and above report 7.0, so 201 gives 7.0 and 200
                        // gives 6.1.
                        if (VersionUtils.getVersionCode() >= 201) {
                            jsonObject.put("appVersion", "7.0");
                        } else {
                            jsonObject.put("appVersion", "6.1");
                        }
                    } catch (JSONException e) {
                        AppLog.d(TAG, "fetchH5ParmsInternal exception: " + e);
                    }
                    // Success is reported even if a put failed, with only the keys added before
                    // the failure.
                    JSResponder.respond(jsResponder, true, jsonObject);
                }
            });
        }
    }

    /**
     * Unlike the other handlers it needs no controller, so it reports true as soon as the reload
     * has been requested.
     */
    public static void refresh(WebView webView, JSONObject jsonObject, JSResponder jsResponder) {
        webView.reload();
        JSResponder.respond(jsResponder, true, null);
    }
}
