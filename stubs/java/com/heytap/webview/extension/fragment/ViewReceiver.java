// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): collects the
// views a web fragment builds (its root, its WebView and the status-bar layer).
package com.heytap.webview.extension.fragment;

import android.view.View;
import android.webkit.WebView;

public final class ViewReceiver {
    private View root;
    private WebView webView;
    private View statusLayer;

    public ViewReceiver receiveRoot(View root) {
        this.root = root;
        return this;
    }

    public ViewReceiver receiveWebView(WebView webView) {
        this.webView = webView;
        return this;
    }

    public ViewReceiver receiveStatusLayer(View statusLayer) {
        this.statusLayer = statusLayer;
        return this;
    }

    View getRoot() {
        return root;
    }

    WebView getWebView() {
        return webView;
    }

    View getStatusLayer() {
        return statusLayer;
    }
}
