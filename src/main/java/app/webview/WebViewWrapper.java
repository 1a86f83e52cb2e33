/*
 * Wraps one WebView, created on the application context with JavaScript and DOM storage on, and
 * tracks each page load as loading, success or error. onPageStarted marks loading and arms a
 * 20-second timeout. onReceivedError or the timeout marks error. onPageFinished cancels the
 * timeout, tells the PageListener whether the load failed, then resets the state to success.
 * http(s) URLs get lang and osVersion query parameters before loading, and night mode is pushed to
 * the page by a script call after every finished load.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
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

import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.log.AppLog;
import com.coloros.melrelio.common.utils.OsUtils;
import com.coloros.melrelio.member.web.js.JsCallDispatcher;
import com.coloros.melrelio.member.web.js.WebJsHost;

import java.util.Locale;
import java.util.Map;

import device.DeviceUtils;

public class WebViewWrapper {

    private static final String TAG = "WebViewWrapper";

    private static final String PARAMETER_ARROW = "arrow";

    private static final String TRUE = "true";

    private static final String URL_TIME_STAMP_FRAGMENT = "?";

    private static final String URL_TIME_STAMP_EXTRA = "&";

    private static final String OS_VERSION = "osVersion";

    /**
     * 20 * 1000 = 20000 ms from onPageStarted until timeoutTask runs, unless onPageFinished or
     * recycle removes it first.
     */
    private static final int LOAD_TIME_OUT = 20 * 1000;

    /**
     * Error code that onPageLoadTimeOut passes to onReceivedError, which only logs the code.
     */
    private static final int LOAD_TIME_OUT_ERROR = -1;

    private static final int LOAD_STATE_LOADING = 0;

    private static final int LOAD_STATE_SUCCESS = 1;

    private static final int LOAD_STATE_ERROR = 2;

    private WebView webView;

    /**
     * Set by the first non-empty loadUrlWithHeaders call and not replaced afterwards;
     * loadInitialUrl reloads it with freshly built lang and osVersion parameters.
     */
    private String initialUrl;

    /**
     * URL from the latest onPageStarted; loadUrlWithHeaders compares it with the decorated request
     * to drop a duplicate of a load still in progress.
     */
    private String currentUrl;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the wrapper, so
     * timeoutTask runs on that thread.
     */
    private Handler handler = new Handler();

    private WebJsHost callback;

    private JsCallDispatcher jsBridge = new JsCallDispatcher();

    private boolean loadingFlag = false;

    /**
     * Starts as success so isLoading is false before any page has started.
     */
    private int loadState = LOAD_STATE_SUCCESS;

    private int mode;

    private PageListener pageListener;

    private boolean paused = false;

    private boolean destroyed = false;

    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            onPageLoadTimeOut();
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            AppLog.i(TAG, "onJsPrompt() message = " + message);
            // A prompt message from page script is handed to jsBridge with this wrapper, and the
            // returned string becomes the prompt's value. Returning true stops WebView from
            // showing its own prompt dialog.
            result.confirm(jsBridge.dispatch(WebViewWrapper.this, message));
            return true;
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            return super.onJsAlert(webView, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

    };

    private WebViewClient webViewClient = new WebViewClient() {

        // Loads http(s) links in this WebView and consumes links with any other scheme.
        private boolean handleOverrideUrlLoading(WebView view, String url) {
            AppLog.d(TAG, "handleOverrideUrlLoading() URL_STATIC_MAP = " + url);
            // An empty URL returns false, so shouldOverrideUrlLoading falls back to WebView's
            // default handling.
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            boolean overrided = false;
            try {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    overrided = true;
                    view.loadUrl(url);
                } else {
                    overrided = true;
                }
            } catch (Exception e) {
                // If loadUrl throws, returning false leaves the URL to WebView's default handling.
                overrided = false;
            }

            return overrided;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLog.d(TAG, "onPageFinished LoadError=" + hasLoadError());
            if (TextUtils.isEmpty(url)) {
                AppLog.d(TAG, "webU is null");
            } else {
                AppLog.d(TAG, "webU is not null");
            }
            // Locks the same monitor as setPageListener and clearPageListener, so the listener
            // cannot be swapped between the null check and the call.
            synchronized (WebViewWrapper.this) {
                if (pageListener != null) {
                    // The error state is read before the reset below, so an error from
                    // onReceivedError or the timeout is reported once and the next load starts
                    // from success.
                    if (WebViewWrapper.this.hasLoadError()) {
                        pageListener.onLoadError();
                    } else {
                        pageListener.onLoadSuccess();
                    }
                }
            }

            cancelTimeout();
            loadState = LOAD_STATE_SUCCESS;
            // A page that ends on about:blank is replaced by the initial URL, rebuilt with the
            // current locale and ROM version.
            if ("about:blank".equals(url)) {
                loadInitialUrl();
            }

            refreshNightMode();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppLog.d(TAG, "onPageStarted URL_STATIC_MAP=" + url);
            view.resumeTimers();
            // Each start posts another timeoutTask; removeCallbacks in cancelTimeout removes every
            // pending post of it.
            scheduleTimeout();
            synchronized (WebViewWrapper.this) {
                if (pageListener != null) {
                    pageListener.onStart();
                }
            }
            loadState = LOAD_STATE_LOADING;
            currentUrl = url;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLog.d(TAG, "onReceivedError:" + errorCode + ", " + description);
            loadState = LOAD_STATE_ERROR;
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // When the system reclaims the renderer, the view is detached, destroyed and set to
            // null, and true reports the loss as handled. Afterwards, methods that check webView
            // return early. A crash returns false, leaving WebView's default handling.
            if (!detail.didCrash()) {
                AppLog.e(TAG, "System killed the WebView rendering process to reclaim memory. Recreating...");

                if (webView != null) {
                    ViewParent parent = webView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(webView);
                    }
                    webView.destroy();
                    webView = null;
                }
                return true;
            } else {
                AppLog.e(TAG, "The WebView rendering process crashed!");
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.d(TAG, "shouldOverrideUrlLoading():" + url);
            if (handleOverrideUrlLoading(view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

    };

    public WebViewWrapper(Context context, WebJsHost callback) {
        createWebView();
        this.callback = callback;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void applyNightMode(boolean isNightMode) {
        AppLog.d(TAG, "setNightMode    isNightMode   " + isNightMode);
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            // JavaScript is switched on again here because the theme is applied by running script
            // in the page.
            settings.setJavaScriptEnabled(true);
            // In night mode the script is "javascript:window.switchDark('true')". The page must
            // define window.switchDark, and its result is only logged.
            String flag = "window.switchDark('" + isNightMode + "')";
            flag = "javascript:" + flag;
            webView.evaluateJavascript(flag, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    AppLog.d(TAG, "setNightMode    ReceiveValue   " + value);
                }
            });
        }
    }

    private void scheduleTimeout() {
        if (handler != null) {
            handler.postDelayed(timeoutTask, WebViewWrapper.LOAD_TIME_OUT);
        }
    }

    private void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    public static String appendOsVersion(String url) {
        if (url == null) {
            return null;
        }
        return new StringBuilder(url).append(URL_TIME_STAMP_EXTRA).append(WebViewWrapper.OS_VERSION).append("=").append(OsUtils.readOplusRomVersion()).toString();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void createWebView() {
        AppLog.d(TAG, "create() setDomStorageEnabled.");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // If the WebView constructor throws, webView stays null and the wrapper behaves as if
        // recycled. A later failure leaves a partly configured view.
        try {
            // Uses the application context, not the Context passed to the constructor.
            webView = new WebView(BaseApplication.application);
            WebView.setWebContentsDebuggingEnabled(false);
            webView.setLayoutParams(layoutParams);
            webView.setBackgroundColor(Color.TRANSPARENT);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // Fixing text zoom at 100 percent stops the system font scale from resizing page text.
            settings.setTextZoom(100);
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(webViewClient);
        } catch (Exception e) {
            AppLog.e(TAG, "create exception: " + e);
        }
    }

    public static String appendArrowFlag(String url) {
        return url + URL_TIME_STAMP_FRAGMENT + PARAMETER_ARROW + "=" + TRUE;
    }

    private void onPageLoadTimeOut() {
        AppLog.e(TAG, "onPageLoadTimeOut()");
        // A detached or released view is left alone. Otherwise the load is marked as an error and
        // stopped.
        if (webView == null || !webView.isAttachedToWindow()) {
            return;
        }
        // Routing through the client's own onReceivedError sets the error state, which the next
        // onPageFinished reports to the listener.
        webViewClient.onReceivedError(webView, LOAD_TIME_OUT_ERROR, "load time out", null);
        webView.stopLoading();
    }

    public synchronized void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
        refreshNightMode();
    }

    public synchronized void clearPageListener() {
        pageListener = null;
    }

    public String generateLanguageUrl(String url) {
        String language = Locale.getDefault().getLanguage();
        String script = Locale.getDefault().getScript();
        String region = Locale.getDefault().getCountry();

        AppLog.i(TAG, "generateLanguageUrl() language:" + language + " script:" + script + " region:" + region + " tag:" + Locale.getDefault().toLanguageTag());
        // For example, en-US gives "en_US", zh-Hans-CN gives "zh_CN", zh-Hant-HK gives "zh_TW",
        // and zh with no script keeps language_region. A locale with no region gives "en_".
        String lang = language + '_' + region;
        if (language.equalsIgnoreCase("zh") && !TextUtils.isEmpty(script)) {
            if (script.equalsIgnoreCase("Hans")) {
                lang = language + "_CN";
            } else if (script.equalsIgnoreCase("Hant")) {
                lang = language + "_TW";
            }
        }

        AppLog.i(TAG, "generateLanguageUrl() lang = " + lang);

        if (url.contains("?")) {
            // 带箭头的URL后面有个参数?arrow=true，所以不能使用?作为lang参数的标志
            lang = "&lang=" + lang;
        } else {
            lang = "?lang=" + lang;
        }
        return url + lang;
    }

    public void loadInitialUrl() {
        if (webView == null) {
            return;
        }

        // Requires an earlier loadUrlWithHeaders call, since generateLanguageUrl dereferences
        // initialUrl.
        String url = appendOsVersion(generateLanguageUrl(initialUrl));
        webView.loadUrl(url);
    }

    public void loadUrl(String url) {
        loadUrlWithHeaders(url, null);
    }

    public void loadUrlWithHeaders(String url, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        AppLog.d(TAG, "loadUrl() URL_STATIC_MAP = " + url);
        if (initialUrl == null) {
            initialUrl = url;
        }

        // Only http(s) URLs are decorated; other schemes are compared and loaded unchanged.
        String requestedUrl = (url.startsWith("https:") || url.startsWith("http:")) ? appendOsVersion(generateLanguageUrl(url)) : url;
        // A repeat of the same decorated URL while that load is still running is dropped. A
        // different URL, or one requested after onPageFinished, goes ahead.
        if (isLoading() && TextUtils.equals(currentUrl, requestedUrl)) {
            AppLog.d(TAG, "loadUrl() isLoading true, return.");
            return;
        }

        if (webView == null) {
            return;
        }

        if (url.startsWith("https:") || url.startsWith("http:")) {
            String loadUrl = requestedUrl;
            if (headers != null) {
                webView.loadUrl(loadUrl, headers);
            } else {
                webView.loadUrl(loadUrl);
            }
        } else {
            if (headers != null) {
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    public void recycle() {
        if (webView == null) {
            return;
        }
        AppLog.d(TAG, "recycle()");

        // Detaching both clients first keeps page callbacks, such as onPageFinished, from running
        // on a view being torn down.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.stopLoading();
        webView.clearFormData();
        webView.clearMatches();
        webView.clearSslPreferences();
        webView.clearDisappearingChildren();
        webView.clearAnimation();
        // Removes any pending timeoutTask, so onPageLoadTimeOut cannot run after teardown.
        cancelTimeout();
        webView.clearHistory();
        // The view is removed from its parent before destroy, because WebView expects to be out of
        // the view hierarchy when destroyed.
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.onPause();
        webView.removeAllViews();
        webView.destroy();
        webView.freeMemory();
        // Once webView is null, loadUrl, reload, refreshNightMode and loadInitialUrl return early.
        callback = null;
        webView = null;
    }

    public void refreshNightMode() {
        if (webView == null) {
            return;
        }

        WebSettings settings = webView.getSettings();
        try {
            // On Q and newer, force dark is turned on first and turned off again if the device is
            // not in night mode, so the final setting matches the device. Below Q, only the script
            // call applies the theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                settings.setForceDark(WebSettings.FORCE_DARK_ON);
            }
            if (DeviceUtils.isNightMode(BaseApplication.application)) {
                AppLog.d(TAG, "refreshNighMode: true. setForceDark");
                applyNightMode(true);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    settings.setForceDark(WebSettings.FORCE_DARK_OFF);
                }
                AppLog.d(TAG, "refreshNighMode: false. setForceDark");
                applyNightMode(false);
            }
        } catch (Exception e) {
            // Any exception from the settings or the script call is logged, and the page keeps its
            // previous theme.
            AppLog.d(TAG, "refreshNighMode: exception = " + e);
        }
    }

    public void reload() {
        if (webView == null) {
            return;
        }
        webView.reload();
    }

    private boolean hasLoadError() {
        return loadState == LOAD_STATE_ERROR;
    }

    private boolean isLoading() {
        return loadState == LOAD_STATE_LOADING;
    }

    public void setCallback(WebJsHost callback) {
        this.callback = callback;
    }

    public WebJsHost getCallback() {
        return callback;
    }

    public WebView getWebView() {
        return webView;
    }

    public interface PageListener {

        void onLoadSuccess();

        void onLoadError();

        void onStart();
    }

}
