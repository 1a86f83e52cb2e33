/*
 * Checks the turn-screen-on app op for this app and keeps a request counter in PrefManager, with 5
 * passed as the default value.
 */
package com.coloros.familyguard.common.utils

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process
import com.coloros.melrelio.common.log.AppLog
import pref.PrefManager

/**
 * 校验手机是否具有“亮屏”权限的工具类
 *
 */
object TurnScreenOnPermissionUtils {

    @JvmStatic
    fun hasTurnScreenOnPermission(context: Context): Boolean {
        // Below API 34 no check is made and the permission is assumed, so callers always get true
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            AppLog.d("TurnOnPermissionCheckUtils",
                "hasTurnScreenOnPermission SDK_INT lower than 34, return default value:true")
            return true
        } else {
            val appOpsManager = context.applicationContext
                .getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
            // The op is checked for this process's uid and package through the no-throw variant,
            // so failures come back as a mode rather than an exception.
            val turnScreenOnPermission = appOpsManager?.unsafeCheckOpNoThrow(
                "android:turn_screen_on",
                Process.myUid(),
                context.packageName,
            )
            AppLog.d("TurnOnPermissionCheckUtils",
                "hasTurnScreenOnPermission: $turnScreenOnPermission")
            // Only MODE_ALLOWED counts; any other mode, or a null result from a missing
            // AppOpsManager, gives false.
            return (turnScreenOnPermission == AppOpsManager.MODE_ALLOWED)
        }
    }

    @JvmStatic
    fun getTurnScreenOnRequestCount(): Int = PrefManager.getInstance()
        .getValue("turn_screen_on_permission_request_count", 5)

    @JvmStatic
    fun setTurnScreenOnRequestCount(count: Int) = PrefManager.getInstance()
        .setValue("turn_screen_on_permission_request_count", count)
}
