/*
 * Groups stateless device checks: whether an intent action resolves to an activity, whether night
 * mode is on, whether a package is installed, and whether a debug property disables secure
 * preview. The package and property checks log any exception and return false.
 */
package com.coloros.sharescreen.common.utils

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.os.SystemProperties as SystemPropertyReader

object ConfigUtil {
    private var appUpdateState: IsAppUpdated = IsAppUpdated.UNKNOWN

    /**
     * 判断是否当前界面有Activity可以处理该intent
     *
     * @param context 上下文
     * @param action  Intent的action
     * @return 是否有Activity可以处理该intent
     */
    fun hasResolvableActivity(context: Context, action: String): Boolean {
        val packageManager = context.packageManager
        // A null packageManager skips this block, so the method returns false.
        packageManager?.let {
            val list =
                    it.queryIntentActivities(Intent(action), PackageManager.MATCH_DEFAULT_ONLY)
            return list.size > 0
        }
        return false
    }

    fun isNightModeOn(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Automatic or custom night modes count as off; only an explicit MODE_NIGHT_YES returns
        // true.
        return uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES
    }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            // A missing package throws rather than returning null, so absence is reported through
            // the catch branch.
            if (context.packageManager.getPackageInfo(packageName, 0) != null) {
                true
            } else false
        } catch (e: Exception) {
            LogUtils.logError("ConfigUtil", "isPackageInstalled() e=$e")
            false
        }
    }

    fun isSecureDisabled(): Boolean {
        try {
            val flag = SystemPropertyReader.get("debug.sharescreen.preview.secure.disable")
            // Only the exact string "1" returns true; "true", empty or unset values fall through
            // to false.
            if (TextUtils.equals(flag, "1")) {
                return true
            }
        } catch (e: Exception) {
            LogUtils.logError("ConfigUtil", "isSecureDisabled() e=$e")
        }
        return false
    }

    /**
     * UNKNOWN is the initial value of appUpdateState.
     */
    enum class IsAppUpdated {
        UNKNOWN, UPDATED, NOT_UPDATED
    }
}
