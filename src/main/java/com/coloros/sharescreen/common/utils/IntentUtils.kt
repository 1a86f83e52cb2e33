/*
 * Wraps two intent queries so that failures become default results. Reading a string extra yields
 * an empty string for a null intent, a missing key or a thrown exception. Checking an action asks
 * the package manager whether the given package has an activity that answers it.
 */
package com.coloros.sharescreen.common.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

object IntentUtils {
    private var TAG = "IntentUtils"
    fun getStringExtraSafe(intent: Intent?, key: String): String{
        return try {
            intent?.getStringExtra(key) ?: ""
        }catch (e: Exception){
            LogUtils.logErrorDetail(TAG, "getStringExtra Exception: ", e)
            ""
        }
    }
    fun isActivityActionSupported(context: Context, packageName: String, action: String): Boolean {
        var flag = false;
        try {
            context.getPackageManager()?.let { pm ->
                val filter = Intent(action)
                filter.setPackage(packageName)
                // MATCH_DEFAULT_ONLY keeps only activities that declare the DEFAULT category, as
                // an implicit startActivity would require.
                val resolves: List<ResolveInfo> = pm.queryIntentActivities(filter, PackageManager.MATCH_DEFAULT_ONLY)
                if (resolves.size > 0) {
                    flag = true
                }
            }
        } catch (e: Exception) {
            LogUtils.logWarning(TAG, "isActivityActionSupport() Exception=$e")
        }
        return flag;
    }
}
