// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): the arguments
// a page passes to a JS API.
package com.heytap.webview.extension.jsapi;

import org.json.JSONObject;

public final class JsApiObject {
    private final JSONObject json;

    public JsApiObject(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public JSONObject asObject() {
        return json;
    }

    public int getInt(String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
