// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): what a JS API
// executor may ask of the web fragment that serves the call.
package com.heytap.webview.extension.jsapi;

import android.webkit.WebView;

public interface IJsApiFragmentInterface {
    <T extends WebView> T getWebView(Class<T> type);
}
