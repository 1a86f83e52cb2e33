package com.coloros.familyguard.dalnonex.utils

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.coloros.melrelio.common.log.AppLog

/**
 * Digital Wellbeing permission helper, used to check and enable
 * usage access for com.coloros.digitalwellbeing through the
 * settings ContentProvider.
 */
object DWBPermissionHelper {

    /**
     * Both checks go through this provider's call(); the method names and the "package_name" key
     * must match what it expects.
     */
    private val AUTHORITY_URI = Uri.parse("content://com.android.settings.usage_access.provider")

    /**
     * Enable usage access permission for com.coloros.digitalwellbeing.
     *
     * @return true if the call was accepted (but does NOT guarantee permission was granted)
     */
    @JvmStatic
    fun enableUsageAccess(context: Context): Boolean {
        return try {
            val result = context.contentResolver.call(
                AUTHORITY_URI,
                "enableUsageAccess",
                null,
                Bundle().apply { putString("package_name", "com.coloros.digitalwellbeing") }
            )
            // The returned Bundle is only logged, so true means only that the call did not throw.
            AppLog.d(
                "DWBPermissionHelper",
                "enableUsageAccess, package com.coloros.digitalwellbeing called " +
                        "successfully, result=$result"
            )
            true
        } catch (e: Throwable) {
            AppLog.e("DWBPermissionHelper", "enableUsageAccess failed: ${e.message}")
            false
        }
    }

    /**
     * Check whether com.coloros.digitalwellbeing currently has usage access permission.
     *
     * @return true if usage access is enabled
     */
    @JvmStatic
    fun isUsageAccessEnabled(context: Context): Boolean {
        return try {
            val result = context.contentResolver.call(
                AUTHORITY_URI,
                "getUsageAccessStatus",
                null,
                Bundle().apply { putString("package_name", "com.coloros.digitalwellbeing") }
            )
            // A null Bundle or a missing "result_enabled" key counts as disabled, as does any
            // exception.
            val enabled = result?.getBoolean("result_enabled", false) ?: false
            AppLog.d("DWBPermissionHelper", "isUsageAccessEnabled, result=$enabled")
            enabled
        } catch (e: Throwable) {
            AppLog.e("DWBPermissionHelper", "isUsageAccessEnabled failed: ${e.message}")
            false
        }
    }

    /**
     * Ensure usage access is enabled. If not, attempt to enable it.
     *
     * @return true if usage access is currently enabled
     */
    @JvmStatic
    fun ensureUsageAccessEnabled(context: Context): Boolean {
        // When already enabled, no enable call is made.
        if (isUsageAccessEnabled(context)) {
            AppLog.d("DWBPermissionHelper", "ensureUsageAccessEnabled, permission already enabled")
            return true
        }
        AppLog.d("DWBPermissionHelper", "ensureUsageAccessEnabled, permission disabled, trying to enable...")
        // This returns whether the enable call was accepted, not a fresh read of the permission
        // state.
        return enableUsageAccess(context)
    }
}
