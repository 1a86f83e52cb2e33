/*
 * Answers package-manager questions by package name: a package's version code, whether it is
 * installed, and two calendar checks built on the install check and OsUtils flags. When a lookup
 * throws NameNotFoundException, the exception is caught and the result becomes -1 or false.
 */
package com.coloros.familyguard.common.utils

import com.coloros.melrelio.common.utils.OsUtils
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.coloros.melrelio.common.log.AppLog

object PackageUtils {

    /**
     * 获取安装包的版本号
     * @param context
     * @param pkgName 包名
     * @return 安装包版本号
     */
    @JvmStatic
    fun getVersionCode(context: Context, pkgName: String?): Int {
        // A null name and a missing package both give -1, so callers cannot tell the two cases
        // apart.
        if (pkgName == null) {
            return -1
        }
        val packageManager = context.packageManager
        val packageInfo: PackageInfo?
        var versionCode = -1
        try {
            packageInfo = packageManager.getPackageInfo(pkgName, 0)
            versionCode = packageInfo?.versionCode ?: -1
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return versionCode
    }

    @JvmStatic
    fun isInstalled(context: Context, packageName: String?): Boolean {
        return if (packageName == null) false else try {
            val look = context.packageManager.getApplicationInfo(packageName, 0)
            AppLog.d("PackageUtils", "isInstalled $look")
            true
        } catch (e: PackageManager.NameNotFoundException) {
            AppLog.e("isInstalled exception $e")
            false
        }
    }

    @JvmStatic
    fun hasNoCalendarApp(context: Context): Boolean {
        // True only when OsUtils.isOplusOs is false and none of the four listed calendar packages
        // is installed; evaluation stops at the first package found.
        return !OsUtils.isOplusOs &&
                !isInstalled(context, "com.android.calendar") &&
                !isInstalled(context, "com.huawei.calendar") &&
                !isInstalled(context, "com.bbk.calendar") &&
                !isInstalled(context, "com.honor.calendar")
    }

    @JvmStatic
    fun needsColorOsCalendar(context: Context?): Boolean {
        // Because of short-circuiting, context is dereferenced only when both OS checks pass, so a
        // null context throws only in that case.
        return OsUtils.isOplusOs && OsUtils.isAboveOsVersion24() && !isInstalled(context!!, "com.coloros.calendar")
    }
}
