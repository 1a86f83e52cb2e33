/*
 * Property delegate that stores a Long, String, Int, Boolean or Float under a key in a named
 * SharedPreferences file. Reads pick the typed getter from the runtime type of the default, and
 * writes pick the putter from the type of the new value. Any other type throws
 * IllegalArgumentException. An empty name makes the delegated property's own name the key. The
 * preferences file is opened lazily on first access, and writes are committed asynchronously
 * through apply.
 */
package com.coloros.sharescreen.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.coloros.sharescreen.common.base.BaseApplication
import kotlin.reflect.KProperty

/**
 * flient sharePreference kotlin version
 */
class SharePreference<T>(
    name: String,
    private val defaultValue: T,
    private val prefName: String = "com.coloros.sharescreen.default_prefs"
) {
    private val key: String = name

    private fun readValue(name: String, defaultValue: T): T {
        // The when yields a platform value of the matched type, so the cast back to T relies on
        // the default's type matching T.
        @Suppress("UNCHECKED_CAST")
        return with(getPrefs()) {
            when (defaultValue) {
                is Long -> getLong(name, defaultValue)
                is String -> getString(name, defaultValue)
                is Int -> getInt(name, defaultValue)
                is Boolean -> getBoolean(name, defaultValue)
                is Float -> getFloat(name, defaultValue)
                else -> throw IllegalArgumentException("can not get this type of value:$defaultValue")
            }
        } as T
    }

    private fun writeValue(name: String, value: T) = with(getPrefs().edit()) {
        // A null value matches no branch and throws IllegalArgumentException.
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("can not put this type of value:$value")
        }
    }.apply()

    private fun resolveKey(property: KProperty<*>): String = if (key.isEmpty()) property.name else key

    private val sharedPrefs: SharedPreferences by lazy {
        BaseApplication.getAppContext().getSharedPreferences(this@SharePreference.prefName, Context.MODE_PRIVATE)
    }

    fun getPrefs(): SharedPreferences = sharedPrefs

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = readValue(resolveKey(property), defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
        writeValue(resolveKey(property), value)
}
