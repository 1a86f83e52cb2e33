// Stand-in for the unified push SDK's (ups) click address builder: the notification's click URL with
// its action parameters (a JSON object of names and values) added as query parameters; null without
// a URL, and the bare URL when the parameters are absent or not a JSON object.
package com.heytap.ups.support;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Iterator;

public final class ClickUriBuilder {
    private ClickUriBuilder() {
    }

    public static Uri buildUri(String action, String actionParams) {
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(action).buildUpon();
        if (!TextUtils.isEmpty(actionParams)) {
            try {
                JSONObject params = new JSONObject(actionParams);
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    builder.appendQueryParameter(key, params.optString(key));
                }
            } catch (Exception e) {
                return Uri.parse(action);
            }
        }
        return builder.build();
    }
}
