package com.coloros.melrelio.common.utils

/**
 * Device facts that go with the account's requests.
 */
object AccountUtils {
    /** The maker's OS version code (-1 when it can't be read), sent as the login's osVersion. */
    @JvmStatic
    fun getOsVersionCode(): Int = OsUtils.oPLUSOSVersion

    /** Whether the system keeps its navigation style in the "navigation_mode" setting (Android 10 and later). */
    @JvmStatic
    fun isNewNavigationMode(): Boolean = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
}
