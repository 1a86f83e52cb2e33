/*
 * Reads a public Int field of ApplicationInfo by name; a null name, missing field, non-Int value
 * or access error gives 0.
 */
package com.coloros.melrelio.common.utils

import android.content.pm.ApplicationInfo

object ReflectUtils {
    @JvmStatic
    fun getIntField(info: ApplicationInfo, fieldName: String?): Int {
        return try {
            val field = info.javaClass.getField(fieldName!!)
            field[info] as? Int ?: 0
        } catch (e: Exception) {
            0
        }
    }
}
