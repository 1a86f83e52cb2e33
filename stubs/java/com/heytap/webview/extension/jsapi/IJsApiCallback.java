// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): answers a
// page's JS API call with a JSON result.
package com.heytap.webview.extension.jsapi;

import org.json.JSONObject;

public interface IJsApiCallback {
    void invoke(JSONObject result);
}
