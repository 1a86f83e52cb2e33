// Stand-in for the account platform web bridge library (uws): query parameters of a page URL.
package com.platform.usercenter.uws.data.custom;

import android.net.Uri;

public class UwsUrlWrapper {
    private final Uri uri;

    private UwsUrlWrapper(Uri uri) {
        this.uri = uri;
    }

    public static UwsUrlWrapper parse(String url) {
        return new UwsUrlWrapper(Uri.parse(url == null ? "" : url));
    }

    public String getQueryParameter(String key) {
        try {
            return uri.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
