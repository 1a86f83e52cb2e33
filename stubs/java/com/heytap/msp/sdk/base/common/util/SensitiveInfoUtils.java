// Stand-in for the account SDK's (msp) log-masking helper: drops the query and fragment of a URL
// so that parameters (tokens, ids) never reach the log.
package com.heytap.msp.sdk.base.common.util;

public final class SensitiveInfoUtils {
    private SensitiveInfoUtils() {
    }

    public static String getNewUrl(String url) {
        if (url == null) {
            return null;
        }
        int cut = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) {
            cut = q;
        }
        if (h >= 0 && h < cut) {
            cut = h;
        }
        return url.substring(0, cut);
    }
}
