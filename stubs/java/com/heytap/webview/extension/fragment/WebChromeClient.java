// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): the chrome
// client of a web fragment.
package com.heytap.webview.extension.fragment;

public class WebChromeClient extends android.webkit.WebChromeClient {
    protected final WebExtFragment fragment;

    public WebChromeClient(WebExtFragment fragment) {
        this.fragment = fragment;
    }
}
