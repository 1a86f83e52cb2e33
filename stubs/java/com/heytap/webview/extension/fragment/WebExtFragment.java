// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): a fragment
// that shows a page in a WebView and answers the page's JS API calls. A page calls
// window.HeytapJsApi.invoke("product.method", argumentsJson, callbackId); the call goes to the
// executor registered for that name (JsApiRegister) or else to this fragment's method marked
// @JsApi(product, method) taking (JsApiObject, IJsApiCallback); the answer comes back to the page
// as window.HeytapJsApi.onResult(callbackId, resultJson).
package com.heytap.webview.extension.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiExecutor;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.heytap.webview.extension.jsapi.JsApiRegister;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public abstract class WebExtFragment extends Fragment implements IJsApiFragmentInterface {
    public static final String JS_OBJECT = "HeytapJsApi";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebView webView;

    /** Builds the fragment's views and hands them to the receiver; by default a bare WebView. */
    protected void onCreateView(ViewGroup container, Bundle savedInstanceState, ViewReceiver viewReceiver) {
        WebView view = new WebView(requireContext());
        viewReceiver.receiveRoot(view).receiveWebView(view);
    }

    protected WebViewClient onCreateWebViewClient() {
        return new WebViewClient(this);
    }

    protected WebChromeClient onCreateWebChromeClient() {
        return new WebChromeClient(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewReceiver receiver = new ViewReceiver();
        onCreateView(container, savedInstanceState, receiver);
        webView = receiver.getWebView();
        if (webView != null) {
            webView.setWebViewClient(onCreateWebViewClient());
            webView.setWebChromeClient(onCreateWebChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new Bridge(), JS_OBJECT);
        }
        return receiver.getRoot() != null ? receiver.getRoot() : webView;
    }

    /** Registers an observer of this fragment's lifecycle. */
    public void addLifecycleObserver(LifecycleObserver observer) {
        getLifecycle().addObserver(observer);
    }

    @Override
    public <T extends WebView> T getWebView(Class<T> type) {
        return type.cast(webView);
    }

    /** Runs the JS API {@code name} ("product.method") with its arguments. */
    public void invokeJsApi(String name, JsApiObject arguments, IJsApiCallback callback) {
        Class<? extends IJsApiExecutor> executorClass = JsApiRegister.INSTANCE.findExecutor(name);
        try {
            if (executorClass != null) {
                executorClass.getDeclaredConstructor().newInstance().execute(this, arguments, callback);
                return;
            }
            for (Method method : getClass().getMethods()) {
                JsApi api = method.getAnnotation(JsApi.class);
                if (api != null && name.equals(api.product() + "." + api.method())) {
                    method.invoke(this, arguments, callback);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            callback.invoke(error(5999, String.valueOf(e.getCause() != null ? e.getCause() : e)));
            return;
        }
        callback.invoke(error(5001, "no such JS API: " + name));
    }

    private static JSONObject error(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("msg", message);
        } catch (JSONException ignored) {
            // both values are plain
        }
        return json;
    }

    private final class Bridge {
        @JavascriptInterface
        public void invoke(final String name, final String arguments, final String callbackId) {
            mainHandler.post(() -> {
                JSONObject json;
                try {
                    json = arguments == null || arguments.isEmpty() ? new JSONObject() : new JSONObject(arguments);
                } catch (JSONException e) {
                    json = new JSONObject();
                }
                invokeJsApi(name, new JsApiObject(json), result -> mainHandler.post(() -> {
                    if (webView != null && callbackId != null) {
                        webView.evaluateJavascript("window." + JS_OBJECT + " && window." + JS_OBJECT
                                + ".onResult(" + JSONObject.quote(callbackId) + ","
                                + (result != null ? result : "null") + ")", null);
                    }
                }));
            });
        }
    }
}
