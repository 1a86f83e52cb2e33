// Stand-in for the account platform web bridge library (uws): the gray (canary) form of page URLs. With a gray value
// set, a URL gets the query parameter uws_gray=<value> (once); without one, URLs stay as they are.
package com.platform.usercenter.uws.util;

import android.net.Uri;
import android.text.TextUtils;

public final class UwsUrlUtil {
    private static volatile String grayConfigValue = "";

    private UwsUrlUtil() {
    }

    public static void setGrayConfigValue(String value) {
        grayConfigValue = value == null ? "" : value;
    }

    public static String getGrayUrl(String url) {
        String gray = grayConfigValue;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(gray)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque() || uri.getQueryParameter("uws_gray") != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter("uws_gray", gray).build().toString();
    }
}
