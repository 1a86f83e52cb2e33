/*
 * Reads Android system properties through the vendor compat wrapper. The caller's default is
 * returned when the key is not set, and getProperty uses an empty string as that default.
 */
package com.coloros.melrelio.common.utils

import com.oplus.compat.os.SystemPropertiesNative
import com.oplus.compat.utils.util.UnSupportedApiVersionException

object SystemPropertyUtils {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getProperty(key: String): String {
        return SystemPropertiesNative.get(key, "")
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    @Throws(UnSupportedApiVersionException::class)
    fun getPropertyOrDefault(key: String, default: String): String {
        return SystemPropertiesNative.get(key, default)
    }
}
