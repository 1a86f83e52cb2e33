// Stand-in for the account platform's (oms) JSON helpers: a missing key or a JSON null reads as false / null.
package com.platform.oms.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class OMSUtils {
    private OMSUtils() {
    }

    public static boolean getjsonBoolean(JSONObject json, String key) throws JSONException {
        return json != null && !json.isNull(key) && json.getBoolean(key);
    }

    public static String getjsonString(JSONObject json, String key) throws JSONException {
        return json == null || json.isNull(key) ? null : json.getString(key);
    }
}
