// Stand-in for the account platform library (com.platform.usercenter.tools): the device's open ids as request headers. This host
// issues none, so the map is empty.
package com.platform.usercenter.tools.device;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class OpenIDHelper {
    private OpenIDHelper() {
    }

    public static Map<String, String> getOpenIdHeader(Context context) {
        return new HashMap<>();
    }
}
