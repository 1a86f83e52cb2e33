/*
 * Reads the app's own version code once and caches it for later calls, using -1 to mark that
 * nothing has been cached yet.
 */
package com.coloros.melrelio.common.utils

import com.coloros.familyguard.common.utils.PackageUtils
import android.content.Context

import com.coloros.melrelio.common.log.AppLog

object VersionCodeUtils {
    private var cachedVersionCode = -1

    @JvmStatic
    fun getSelfVersionCode(context: Context): Int {
        // A lookup that itself returns -1 is not treated as cached, so it is repeated on the next
        // call; the value is logged on every call.
        if (cachedVersionCode == -1) {
            cachedVersionCode = PackageUtils.getVersionCode(context, context.packageName)
        }
        AppLog.i2("OptionUtils", "getSelfVersionCode() sVersionCode = $cachedVersionCode")
        return cachedVersionCode
    }
}
