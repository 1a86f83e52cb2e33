/*
 * Reads device and OS details from Build, Locale and system properties. The region and OS version
 * come from two string arrays loaded from resources when the object is first used. One array holds
 * primary keys and the other holds fallback keys, both read at the index given by a PropIndex
 * ordinal. If loading fails, both arrays stay null and those lookups return "".
 */
package com.coloros.sharescreen.common.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.coloros.sharescreen.common.base.BaseApplication
import android.os.SystemProperties as SystemPropertyReader
import res.PropertyKeyArrays
import java.util.Locale

object SystemInfoUtil {
    private const val TAG: String = "SystemInfoUtil"

    /**
     * Entries pair up by position with propertyDefaults, and PropIndex ordinals index both arrays.
     * Reordering either array or the enum therefore changes which property is read.
     */
    private var propertyKeys: Array<String>? = null
    private var propertyDefaults: Array<String>? = null

    init {
        try {
            propertyKeys = BaseApplication.getAppContext().resources.getStringArray(PropertyKeyArrays.property_keys)
            propertyDefaults = BaseApplication.getAppContext().resources.getStringArray(PropertyKeyArrays.property_fallback_keys)
        } catch (e: Exception) {
            LogUtils.error(TAG, "init error: " + e)
        }
    }

    fun getOsRelease(): String {
        return Build.VERSION.RELEASE
    }

    fun getOsVersion(): String? {
        return getPropertyByIndex(PropIndex.OS_VERSION.ordinal)
    }

    fun getOtaVersion(): String? {
        return SystemPropertyReader.get("ro.build.version.ota")
    }

    fun getDeviceModel(): String {
        // A blank or null model string is returned as "".
        return Build.MODEL?.ifBlank { "" } ?: ""
    }

    fun getLanguage(): String {
        return Locale.getDefault().language
    }

    fun getRegion(): String? {
        return getPropertyByIndex(PropIndex.REGION.ordinal)
    }

    fun getBuildDisplayId(): String? {
        var result = SystemPropertyReader.get("sys.build.display.id")
        if (TextUtils.isEmpty(result)) {
            result = Build.DISPLAY
        }

        return result
    }

    fun getPackageVersionCode(context: Context, packageName: String): Int {
        val packageManager = context.packageManager
        try {
            // A package that is not installed throws and is logged, so that case and a null
            // PackageInfo both end in -1.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            if (packageInfo != null) {
                return packageInfo.versionCode
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, "getPackageVersion error: $e")
        }

        // default is invalid value.
        return -1
    }

    /**
     * Returns "" with a warning when the index is outside either array. Otherwise it reads the
     * primary key and reads the fallback key only when that value is empty. If the reader throws,
     * the error is logged and whatever prop held at that point is returned.
     */
    private fun getPropertyByIndex(index: Int): String? {
        if ((!isValidIndex(propertyKeys, index)) || (!isValidIndex(propertyDefaults, index))) {
            LogUtils.warn(TAG, "getProp() index error.")
            return ""
        }
        var prop: String? = ""
        try {
            var key = ""
            if (propertyKeys != null) {
                key = propertyKeys?.get(index) ?: ""
            }
            prop = SystemPropertyReader.get(key)
            // If the property is empty, read the fallback key at the same index.
            if (TextUtils.isEmpty(prop)) {
                key = ""
                if (propertyDefaults != null) {
                    key = propertyDefaults?.get(index) ?: ""
                }
                prop = SystemPropertyReader.get(key)
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, "getProp() error: $e")
        }
        LogUtils.debug(TAG, "getProp() $index $prop")
        return prop
    }

    private fun isValidIndex(arr: Array<String>?, index: Int): Boolean {
        if (arr == null || arr.isEmpty() || index < 0 || index >= arr.size) {
            return false
        }
        return true
    }

}
