// Stand-in for the account platform web bridge library (uws): a string map as a JSON object.
package com.platform.usercenter.uws.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class UwsJsonUtil {
    private UwsJsonUtil() {
    }

    public static JSONObject parseMap2JsonObject(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                try {
                    json.put(e.getKey(), e.getValue());
                } catch (JSONException ignored) {
                    // a null key is left out
                }
            }
        }
        return json;
    }
}
