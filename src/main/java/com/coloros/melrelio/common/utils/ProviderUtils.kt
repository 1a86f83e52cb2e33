/*
 * Picks the SafeProvider authority string: the com.oplus one when OsUtils.isAboveOs1130 is true,
 * the other one otherwise.
 */
package com.coloros.melrelio.common.utils

/**
 * ContentProvider的工具类
 */
object ProviderUtils {

    /**
     * 获取SafeProvider的名称
     */
    @JvmStatic
    fun getSafeProviderAuthority(): String {
        return if (useNewSafeProvider()) {
            "com.oplus.provider.SafeProvider"
        } else {
            "com.calvofen.provider.SafeProvider"
        }
    }

    /**
     * 是否使用新的SafeProvider名称
     */
    @JvmStatic
    fun useNewSafeProvider(): Boolean {
        return OsUtils.isAboveOs1130
    }

}
