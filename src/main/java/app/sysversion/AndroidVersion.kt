/*
 * Answers whether the device runs at least Android 10 (API 29, Q) or Android 11 (API 30, R), by
 * comparing Build.VERSION.SDK_INT.
 */
package app.sysversion

import android.os.Build

/**
 * The Android release checks.
 */
object AndroidVersion {
    @JvmStatic
    fun isAtLeastAndroid10(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * This is the same check as PackageUtils.isAndroid11OrLater.
     */
    @JvmStatic
    fun isAtLeastAndroid11(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
