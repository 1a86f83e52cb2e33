package app.sysversion

import android.os.Build

/**
 * Written where missing (the share-screen module's callers name it; it stood nowhere in the tree):
 * the Android release checks.
 */
object AndroidVersion {
    @JvmStatic
    fun isAtLeastAndroid10(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    fun isAtLeastAndroid11(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
