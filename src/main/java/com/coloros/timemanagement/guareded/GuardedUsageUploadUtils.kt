package com.coloros.timemanagement.guareded

import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.coloros.melrelio.common.log.AppLog

/**
 * The guarded side's access to the wellbeing app's provider and to app labels for the app-info
 * upload.
 */
object GuardedUsageUploadUtils {
    private const val TAG = "GuardedUsageUploadUtils"

    /** An unstable client of the provider at [uri], or null when it can't be had. */
    @JvmStatic
    fun acquireProviderClient(context: Context, uri: Uri): ContentProviderClient? {
        return try {
            context.contentResolver.acquireUnstableContentProviderClient(uri)
        } catch (e: Exception) {
            AppLog.e(TAG, "acquireProviderClient failed: ${e.message}")
            null
        }
    }

    /** The app's label, or "" when the package is not installed. */
    @JvmStatic
    fun getAppLabel(context: Context, packageName: String): String {
        return try {
            val pm = context.packageManager
            pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            AppLog.w(TAG, "getAppLabel: $packageName not found")
            ""
        }
    }
}
