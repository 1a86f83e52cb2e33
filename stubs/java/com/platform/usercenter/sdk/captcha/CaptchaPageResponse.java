// Stand-in for the account platform captcha library: the captcha page the server sends
// ({"html": ..., "dialogSize": ...}); null when the JSON is missing, malformed or has no page.
package com.platform.usercenter.sdk.captcha;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaPageResponse {
    public String html;
    public int dialogSize;

    public static CaptchaPageResponse parserJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String html = object.optString("html", "");
            if (html.isEmpty()) {
                return null;
            }
            CaptchaPageResponse response = new CaptchaPageResponse();
            response.html = html;
            response.dialogSize = object.optInt("dialogSize", 0);
            return response;
        } catch (JSONException e) {
            return null;
        }
    }
}
