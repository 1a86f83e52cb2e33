// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): the web-view
// client of a web fragment.
package com.heytap.webview.extension.fragment;

public class WebViewClient extends android.webkit.WebViewClient {
    protected final WebExtFragment fragment;

    public WebViewClient(WebExtFragment fragment) {
        this.fragment = fragment;
    }
}
