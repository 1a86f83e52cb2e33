/*
 * Wraps vendor system calls for the floating-window permission and for top-activity lookup,
 * picking the activity-manager class by Android version and skipping vendor calls when the brand
 * check fails. Every vendor call runs inside a try block that logs and swallows exceptions, so
 * callers get null, an empty string or a silent no-op instead of a crash. forceAllowAlertWindowOps
 * and isWindowOverlayOpen2 are gated on isInStockBrand, while the top-activity and control-center
 * methods are gated on isBrandMatch. The jump to overlay settings uses plain Android and runs on
 * any device.
 */
package overlay.compat

import android.annotation.SuppressLint
import android.app.Activity
import android.app.OplusActivityManager
import android.app.OppoActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.provider.Settings
import android.text.TextUtils
import app.compat.BrandManager
import app.sysversion.AndroidVersion
import com.coloros.sharescreen.common.utils.LogUtils
import com.oplus.compat.app.AppOpsManagerNative

object OverlayCompat {

    private const val TAG = "OverlayCompat"

    /**
     * Resolves a package's uid. It returns 0 when the package manager is null or the package is
     * not installed, and handleAppFromControlCenter2 passes that 0 on unchanged.
     */
    private fun getPackageUid(context: Context, pkgName: String): Int {
        try {
            val pm = context.packageManager
            if (pm != null) {
                val ai: ApplicationInfo = pm.getApplicationInfo(pkgName, 0)
                return ai.uid
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return 0
    }

    /**
     * 通过AppOpsManagerNative.setMode强制允许App的悬浮窗权限
     * 仅在原厂版本执行该操作
     */
    @SuppressLint("NewApi")
    fun forceAllowAlertWindowOps(context: Context) {
        // Outside a binder call, Binder.getCallingUid returns this process's own uid, so the mode
        // is set for this app. Exceptions are logged below and not rethrown, so the caller cannot
        // tell whether the mode changed.
        try {
            if (BrandManager.isInStockBrand()) {
                // 24: 悬浮窗权限的op，0: 允许
                AppOpsManagerNative.setMode(
                    context.applicationContext,
                    24,
                    Binder.getCallingUid(),
                    context.packageName,
                    0
                )
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "forceAllowAlertWindowOps Exception=$e")
        }
    }

    /**
     * 获取Top应用名
     */
    fun getTopActivityComponent(): ComponentName? {
        // Stays null unless the brand check passes and the vendor call succeeds.
        var topComponentInfo: ComponentName? = null
        try {
            //适配原厂版本
            if (BrandManager.isBrandMatch()) {
                // 如果是Android R或R以上版本，使用OplusActivityManager类
                topComponentInfo = if (AndroidVersion.isAtLeastAndroid11()) {
                    val activityManager = OplusActivityManager()
                    activityManager.topActivityComponentName
                } else {
                    // 如果是Android R以下版本，使用OppoActivityManager类
                    val activityManager = OppoActivityManager()
                    activityManager.topActivityComponentName
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "getCurrentTopAppComponentName() Exception=$e")
        }
        return topComponentInfo
    }

    /**
     * 获取Top应用包名
     */
    fun getTopAppPackageName(): String {
        // A null component becomes an empty string, so callers should test for emptiness rather
        // than for null.
        return getTopActivityComponent()?.packageName ?: ""
    }

    /**
     * 调用系统的handleAppFromControlCenter处理当前App
     */
    fun handleAppFromControlCenter2(context: Context?) {
        // A null context logs a warning and returns; an empty package name returns without
        // logging.
        if (context == null) {
            LogUtils.w(TAG, "handleAppFromControlCenter context is null")
            return
        }
        val packageName = context.packageName
        if (TextUtils.isEmpty(packageName)) {
            return
        }
        // Both branches pass the same package and uid; only the manager class differs by Android
        // version.
        try {
            //适配原厂版本
            if (BrandManager.isBrandMatch()) {
                // 如果是Android R或R以上版本，使用OplusActivityManager类
                if (AndroidVersion.isAtLeastAndroid11()) {
                    val activityManager = OplusActivityManager()
                    activityManager.handleAppFromControlCenter(
                        packageName,
                        getPackageUid(context, packageName)
                    )
                } else {
                    // 如果是Android R以下版本，使用OppoActivityManager类
                    val activityManager = OppoActivityManager()
                    activityManager.handleAppFromControlCenter(
                        packageName,
                        getPackageUid(context, packageName)
                    )
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "handleAppFromControlCenter() Exception=$e")
        }
    }

    /**
     * 判断是否已开启悬浮窗权限
     * - 原厂版本直接返回true
     * - 其他情况调用Settings.canDrawOverlays
     */
    fun isWindowOverlayOpen2(context: Context): Boolean {
        // This log asks the system even on stock brands, so on the non-stock path canDrawOverlays
        // is queried twice.
        LogUtils.i(TAG, "isWindowOverlayOpen() ${Settings.canDrawOverlays(context)}")

        // On stock brands the result is true without asking the system.
        return if (BrandManager.isInStockBrand()) {
            true
        } else {
            Settings.canDrawOverlays(context)
        }
    }

    /**
     * 跳转到设置中的悬浮窗权限页面
     */
    fun jumpWindowOverlaySetting2(activity: Activity) {
        // The package: URI narrows the settings screen to this app's own entry.
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
            data = Uri.parse("package:${activity.packageName}")
        }
        try {
            // The result returns to the activity's onActivityResult with request code 1001. A
            // missing settings screen or any other exception is only logged.
            activity.startActivityForResult(intent, 1001)
        } catch (e: Exception) {
            LogUtils.w(TAG, "jumpWindowOverlaySetting() Exception = $e")
        }
    }
}
