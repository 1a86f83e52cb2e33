// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): runs one JS
// API for a page.
package com.heytap.webview.extension.jsapi;

public interface IJsApiExecutor {
    void execute(IJsApiFragmentInterface fragment, JsApiObject arguments, IJsApiCallback callback);
}
