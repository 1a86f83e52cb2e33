// Stand-in for the phone maker's usage-calculate SDK (com.oplus.usagecalculate): usage can be
// calculated when the device has the usage-stats service.
package com.oplus.usagecalculate.utils;

import android.content.Context;

public final class UsageCalculateUtils {
    private UsageCalculateUtils() {
    }

    public static boolean isSupported(Context context) {
        return context.getSystemService(Context.USAGE_STATS_SERVICE) != null;
    }
}
