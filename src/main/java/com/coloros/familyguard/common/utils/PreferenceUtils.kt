/*
 * Opens private SharedPreferences from the application context, after mapping the requested name
 * onto one of two known file names.
 */
package com.coloros.familyguard.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.coloros.melrelio.common.base.BaseApplication

/**
 * SharedPreferences 工具类
 *
 */
object PreferenceUtils {

    @JvmStatic
    val appContext: Context
        get() {
            return BaseApplication.getAppContext()
        }

    @JvmStatic
    fun getSharedPreferences2(spName: String): SharedPreferences {
        val prefName = PreferenceUtils.resolvePrefName(spName)
        return appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun resolvePrefName(spName: String): String {
        // Only "persistence_pref_data" keeps its own file; any other name, such as "settings",
        // falls back to "pref_data".
        return when (spName) {
            "pref_data" -> {
                "pref_data"
            }
            "persistence_pref_data" -> {
                "persistence_pref_data"
            }
            else -> {
                "pref_data"
            }
        }
    }

}
