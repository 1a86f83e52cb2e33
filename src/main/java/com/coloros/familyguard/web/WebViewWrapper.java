/*
 * Owns one WebView built on the application context, with JavaScript enabled. The page talks back
 * through prompt(): the chrome client passes each message to JsMessageHandler and returns its
 * answer. The view client moves loadStatus from LOADING on page start, to LOAD_ERROR on an error,
 * to LOAD_SUCCESS on finish. It reports to the listener on start and finish, runs a 20-second
 * timeout between start and finish, keeps navigation to http and https, and pushes night mode into
 * each finished page. loadUrl2 adds a lang query parameter to http and https URLs and remembers
 * the first URL as the base. After recycle2 nulls the WebView, every method that touches it
 * returns early.
 */
package com.coloros.familyguard.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.coloros.familyguard.MelreLioApplication;
import com.coloros.melrelio.common.log.AppLog;
import com.coloros.familyguard.web.js.H5ViewController;
import com.coloros.familyguard.web.js.JsMessageHandler;
import com.garberex.appcompat.a.g;

import java.util.Locale;
import java.util.Map;

public class WebViewWrapper {
    public enum LoadStatus {
        LOADING,// 加载中
        LOAD_SUCCESS,// 加载完成
        LOAD_ERROR// 加载出错
    }

    public interface LoadListener {
        void onLoadStart();

        void onLoadSuccess();

        void onLoadError();
    }

    private static final String TAG = "WebViewWrapper";

    private H5ViewController callback;
    /**
     * A Handler built with no arguments uses the constructing thread's Looper, so the wrapper must
     * be created on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    private JsMessageHandler jsBridge = new JsMessageHandler();
    private boolean timeoutScheduled = false;
    private WebView webView;
    private LoadListener listener;

    private int progress;

    /**
     * Starting as LOAD_SUCCESS means the first loadUrl2 call is never treated as a duplicate of a
     * load already in progress.
     */
    private LoadStatus loadStatus = LoadStatus.LOAD_SUCCESS;
    private boolean reloading = false;

    /**
     * This is the first non-empty URL ever passed to loadUrl2 and is never replaced later.
     * loadDefaultUrl reloads it.
     */
    private String baseUrl;
    /**
     * This holds the URL reported by the last onPageStarted. loadUrl2 compares it with a new
     * request to drop repeats while loading.
     */
    private String currentUrl;

    private boolean recycled = false;

    public WebViewWrapper(Context context, H5ViewController callback) {
        // Field initializers, including both clients, run before this body, so createWebView can
        // attach them. The WebView uses the application context rather than the context argument.
        createWebView();
        this.callback = callback;
    }

    private boolean isLoading() {
        return loadStatus == LoadStatus.LOADING;
    }

    private boolean hasLoadError() {
        return loadStatus == LoadStatus.LOAD_ERROR;
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            AppLog.debug(TAG, "onJsPrompt() message = " + message);

            // Whatever handleMessage returns becomes the return value of prompt() in the page.
            // Returning true suppresses the default prompt dialog.
            String ret = jsBridge.handleMessage(WebViewWrapper.this, message);
            result.confirm(ret);
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    private WebViewClient viewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.info(TAG, "shouldOverrideUrlLoading():" + url);
            if (handleOverrideUrlLoading(view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppLog.info(TAG, "onPageStarted URL_STATIC_MAP=" + url);
            // resumeTimers affects every WebView in the process, and here it is called at the
            // start of each page load.
            view.resumeTimers();

            // Each page start posts another 20-second timeout, which onPageFinished cancels.
            startTimeout();
            // This lock is shared with setListener, so a listener swapped from another thread is
            // never seen half-set.
            synchronized (WebViewWrapper.this) {
                if (listener != null) {
                    listener.onLoadStart();
                }
            }
            loadStatus = LoadStatus.LOADING;
            currentUrl = url;// 当前正在加载的URL，用于避免重复加载同一个URL

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLog.info(TAG, "onReceivedError:" + errorCode + ", " + description);
            // Only the status changes here. The listener hears about the error when onPageFinished
            // runs.
            loadStatus = LoadStatus.LOAD_ERROR;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            AppLog.info(TAG, "onPageFinished LoadError=" + hasLoadError());
            if (TextUtils.isEmpty(url)) {
                AppLog.info(TAG, "webU is null");
            } else {
                AppLog.info(TAG, "webU is not null");
            }

            // Error or success is decided by the status left since onPageStarted. The status is
            // then reset to LOAD_SUCCESS so the next load starts clean.
            synchronized (WebViewWrapper.this) {
                if (listener != null) {
                    if (hasLoadError()) {
                        listener.onLoadError();
                    } else {
                        listener.onLoadSuccess();
                    }
                }
            }
            cancelTimeout();
            loadStatus = LoadStatus.LOAD_SUCCESS;

            if ("about:blank".equals(url)) {
                // When a page finishes as about:blank, the base URL is loaded again with the lang
                // parameter.
                loadDefaultUrl();
            }
            // Night mode is sent after every finished page, so each newly loaded document receives
            // the current mode through switchDark.
            refreshNightMode();
        }

        /**
         * @return boolean 是否已处理
         */
        private boolean handleOverrideUrlLoading(WebView view, String url) {
            AppLog.info(TAG, "handleOverrideUrlLoading() URL_STATIC_MAP = " + url);
            // Returning false for an empty URL leaves it to the default handling.
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            try {
                // 非http/https协议的URL直接拦截，不加载
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The render process gone, could due to OOM killer or render process crashed
            if (!detail.didCrash()) {
                AppLog.warn(TAG, "System killed the WebView rendering process to reclaim memory. Recreating...");
                if (webView != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                    webView.destroy();
                    webView = null;
                }
                return true;
            } else {
                AppLog.warn(TAG, "The WebView rendering process crashed!");
            }
            return false;
        }
    };

    /**
     * 刷新WebView夜间模式
     */
    public void refreshNightMode() {
        // A local copy is taken so that all the steps below act on the same view.
        WebView webView = this.webView;
        if (null == webView) {
            return;
        }
        WebSettings settings = webView.getSettings();
        try {
            // Force dark is first turned on and left on when g.a(app context) is true; otherwise
            // it is turned back off. Either way the page's switchDark is also called.
            settings.setForceDark(WebSettings.FORCE_DARK_ON);
            if (g.a(MelreLioApplication.getAppContext())) {
                AppLog.info(TAG, "refreshNighMode: true. setForceDark" + settings.getForceDark());
                setNightMode(true);
            } else {
                settings.setForceDark(WebSettings.FORCE_DARK_OFF);
                AppLog.info(TAG, "refreshNighMode: false. setForceDark" + settings.getForceDark());
                setNightMode(false);
            }
        } catch (Throwable th) {
            AppLog.info(TAG, "refreshNighMode: exception = " + th.getMessage());
        }
    }

    /**
     * The value is stored, and night mode is pushed to the page again.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        refreshNightMode();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void createWebView() {
        AppLog.info(TAG, "create() setDomStorageEnabled.");
        // The height starts as wrap_content; the activity replaces it with match_parent when
        // inserting the view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            Context context = MelreLioApplication.getAppContext();
            webView = new WebView(context);

            // This static call turns off remote debugging for every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(false);

            webView.setLayoutParams(params);
            webView.setBackgroundColor(Color.TRANSPARENT);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true); // WebStorage
            settings.setAppCacheEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 不允许https页面加载http内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // A fixed 100% text zoom keeps page text independent of the system font-size setting.
            settings.setTextZoom(100);

            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(viewClient);
        } catch (Exception e) {
            // If setup fails partway, webView may be null or only partly configured, and later
            // methods check for null.
            AppLog.warn(TAG, "create exception: " + e);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setNightMode(boolean isNightMode) {
        AppLog.info(TAG, "setNightMode    isNightMode   " + isNightMode);
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled again before the call because evaluateJavascript needs it.
        settings.setJavaScriptEnabled(true);
        // The boolean is placed inside quotes, so the page receives the string 'true' or 'false',
        // as in javascript:window.switchDark('true').
        String methodCall = "javascript:window.switchDark('" + isNightMode + "')";

        ValueCallback<String> valueCallback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                logReceivedValue(value);
            }

            public void logReceivedValue(String value) {
                AppLog.info(TAG, "setNightMode    ReceiveValue   " + value);
            }
        };

        webView.evaluateJavascript(methodCall, valueCallback);
    }

    public WebView getWebView() {
        return webView;
    }

    public void recycle2() {
        if (null == webView) {
            return;
        }

        AppLog.info(TAG, "recycle()");

        // The clients are detached first so no callbacks reach this wrapper during teardown. The
        // pending timeout is also cancelled so it cannot fire later.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);

        webView.stopLoading();
        webView.clearFormData();
        webView.clearMatches();
        webView.clearSslPreferences();
        webView.clearDisappearingChildren();
        webView.clearAnimation();
        cancelTimeout();

        webView.clearHistory();

        ViewParent parent = webView.getParent();
        // The view is removed from its parent before destroy, which expects a view no longer
        // attached to the hierarchy.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }

        webView.onPause();
        webView.removeAllViews();

        webView.destroy();
        webView.freeMemory();

        // Nulling webView makes a second recycle2 call, and every other method that touches the
        // view, return early.
        callback = null;
        webView = null;
    }

    /**
     * The synchronized method pairs with the synchronized blocks in the page callbacks.
     */
    public synchronized void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void loadUrl3(String url) {
        loadUrl2(url, null);
    }

    public void reload() {
        if (null == webView) {
            return;
        }
        webView.reload();
    }

    public void loadUrl2(String url, Map<String, String> additionalHttpHeaders) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        AppLog.info(TAG, "loadUrl() URL_STATIC_MAP = " + url);

        if (baseUrl == null) {
            baseUrl = url;
        }

        // A request for the URL currently loading is dropped. Once onPageFinished resets the
        // status, the same URL loads again.
        if (isLoading() && TextUtils.equals(currentUrl, url)) {
            AppLog.info(TAG, "loadUrl() isLoading true, return.");
            return;
        }

        if (webView == null) {
            return;
        }

        // Only http and https URLs get the lang parameter; other URLs are loaded exactly as given.
        if (url.startsWith("https:") || url.startsWith("http:")) {
            String newUrl = appendLanguage(url);

            if (additionalHttpHeaders != null) {
                webView.loadUrl(newUrl, additionalHttpHeaders);
            } else {
                webView.loadUrl(newUrl);
            }
        } else {
            if (additionalHttpHeaders != null) {
                webView.loadUrl(url, additionalHttpHeaders);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    public void loadDefaultUrl() {
        if (null == webView) {
            return;
        }
        webView.loadUrl(appendLanguage(baseUrl));
    }

    /**
     * The region is the language plus the country. Chinese with a script overrides the country:
     * Hans gives zh_CN and Hant gives zh_TW, so zh-Hant-HK becomes zh_TW. A locale with no country
     * yields a trailing underscore, as in fr_.
     */
    public String appendLanguage(String url) {
        String language = Locale.getDefault().getLanguage();
        String script = Locale.getDefault().getScript();
        String country = Locale.getDefault().getCountry();
        String region = language + "_" + country;
        AppLog.debug(TAG,
                "generateLanguageUrl() language:" + language + " script:" + script + " region:" + country + " tag:"
                        + Locale.getDefault().toLanguageTag());
        if (language.equalsIgnoreCase("zh") && !TextUtils.isEmpty(script)) {
            if (script.equalsIgnoreCase("Hans")) {
                region = language + "_CN";
            } else if (script.equalsIgnoreCase("Hant")) {
                region = language + "_TW";
            }
        }
        AppLog.debug(TAG, "generateLanguageUrl() lang = " + region);
        // The separator depends on an existing query: path?a=1 becomes path?a=1&lang=en_US, and
        // path becomes path?lang=en_US.
        return url + (url.contains("?") ? "&" : "?") + "lang=" + region;
    }

    public H5ViewController getCallback() {
        return callback;
    }

    private void startTimeout() {
        if (handler != null) {
            // removeCallbacks clears every pending post of this Runnable, so redirects that post
            // several timeouts are all cancelled by one finish.
            handler.postDelayed(timeoutTask, 20000L);
        }
    }

    private void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    private void onTimeout() {
        AppLog.warn(TAG, "onPageLoadTimeOut()");
        // A timeout after recycling or while detached does nothing.
        if (webView == null || !webView.isAttachedToWindow()) {
            return;
        }
        // 模拟网络错误
        viewClient.onReceivedError(webView, -1, "load time out", null);
        webView.stopLoading();
    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };
}
