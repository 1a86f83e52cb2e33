/*
 * Reads this app's label, version code and version name from the PackageManager. Each call catches
 * any exception, logs it, and returns an empty string or 0.
 */
package com.oplus.questionnaire.utils

import android.content.Context
import log.AppLogger

object AppInfoUtils {

    private val TAG = AppInfoUtils::class.java.simpleName

    fun getAppName(context: Context): String {
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            packageInfo?.applicationInfo?.loadLabel(packageManager)?.toString() ?: ""
        } catch (e: Exception) {
            AppLogger.error(TAG, e.message)
            ""
        }
    }

    fun getVersionCode(context: Context): Int {
        return try {
            // longVersionCode keeps the major version in its upper 32 bits, and toInt keeps only
            // the lower 32 bits, which hold the plain versionCode.
            context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()
        } catch (e: Exception) {
            AppLogger.error(TAG, e.message)
            0
        }
    }

    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0)?.versionName ?: ""
        } catch (e: Exception) {
            AppLogger.error(TAG, e.message)
            ""
        }
    }
}
