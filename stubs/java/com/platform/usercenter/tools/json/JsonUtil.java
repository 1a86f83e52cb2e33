// Stand-in for the account platform library (com.platform.usercenter.tools): a string member of a JSON object ("" when absent).
package com.platform.usercenter.tools.json;

import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
    }

    public static String getjsonString(JSONObject json, String name) {
        if (json == null || name == null || json.isNull(name)) {
            return "";
        }
        return json.optString(name, "");
    }
}
