package com.coloros.familyguard.common.utils

import android.os.Process

/**
 * Which device user this process runs as.
 */
object UserUtils {
    // A uid is userId * 100000 + appId, so user 0 (the main user) has uids below 100000.
    private const val PER_USER_RANGE = 100000

    @JvmStatic
    fun isMainUser(): Boolean = Process.myUid() / PER_USER_RANGE == 0
}
