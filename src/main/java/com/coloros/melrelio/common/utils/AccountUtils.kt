package com.coloros.melrelio.common.utils

/**
 * Device facts that go with the account's requests.
 */
object AccountUtils {
    /** The maker's OS version code (-1 when it can't be read), sent as the login's osVersion. */
    @JvmStatic
    fun getOsVersionCode(): Int = OsUtils.oPLUSOSVersion
}
