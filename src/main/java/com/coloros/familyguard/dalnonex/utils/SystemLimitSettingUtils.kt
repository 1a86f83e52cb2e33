/*
 * Reads and writes family-guard state kept in Settings.System: a packed integer of limit flags, a
 * JSON crash record and a 0/1 Screen Time switch. Limit and crash methods return defaults or skip
 * writes when SystemLimitManager.isSupported() is false, except setSystemLimitStatus with force.
 * Failures are caught and logged, so callers get a default, false or the computed value instead of
 * an exception. Enabling Screen Time first tries to turn on usage access through
 * DWBPermissionHelper.
 */
package com.coloros.familyguard.dalnonex.utils

import android.content.Context
import android.provider.Settings

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.member.bean.ListdFollowContentResponse
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.coloros.melrelio.dalnonex.bean.SystemLimitBean
import com.coloros.melrelio.dalnonex.bean.SystemLimitCrashBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * System limit utils, for get and set system settings values
 */
object SystemLimitSettingUtils {
    private const val TAG = "SystemLimitSettingUtils"

    /**
     * Created on first use and shared by every crash-record read and write; privateGson exposes
     * this same instance.
     */
    private val gson: Gson by lazy {
        Gson()
    }

    @JvmStatic
    val privateGson: Gson
        get() = gson

    @JvmStatic
    fun hasAppUsageShare(subscribedFollow: List<ListdFollowContentResponse>?): Boolean {
        if (subscribedFollow == null || subscribedFollow.isEmpty()) {
            return false
        }
        for (item in subscribedFollow) {
            // Bit 1 (value 2) marks app usage sharing: 3 and 2 = 2 matches, while 1 and 2 = 0 does
            // not. The first match returns true.
            if ((item.subscribeContent and 2) == 2) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun getLimitCrashCount(context: Context): SystemLimitCrashBean {
        var crashCount = SystemLimitCrashBean()

        if (!SystemLimitManager.isSupported()) {
            return crashCount
        }
        try {
            val crashCountString = Settings.System.getString(
                context.contentResolver, "oplus_system_family_crash"
            ) ?: ""

            // A missing key became an empty string above, so no record and an empty record both
            // give a fresh default bean.
            if (crashCountString.isEmpty()) {
                return SystemLimitCrashBean()
            }

            crashCount =
                privateGson.fromJson(crashCountString, object : TypeToken<SystemLimitCrashBean>() {}.type)
            AppLog.i(TAG, "getLimitCrashCount $crashCount")
        } catch (e: Throwable) {
            // On a parse error, crashCount keeps the default from the top, and that default is
            // returned.
            AppLog.e(TAG, "getLimitCrashCount ${e.message}")
        }
        return crashCount
    }

    @JvmStatic
    fun getSystemLimitStatus(context: Context): SystemLimitBean {
        var limitBean = SystemLimitBean()

        if (!SystemLimitManager.isSupported()) {
            return limitBean
        }
        try {
            // Each 4-bit group holds one flag: uninstall, clear data, other, system reset (from low to high)
            val limitInfo = Settings.System.getInt(context.contentResolver, "oplus_system_family_defend", 0)

            // A flag counts only when its nibble is exactly 1, so a low nibble of 0x2 is not an
            // uninstall limit. For example, 0x1110 gives uninstall false, and clear, other and
            // reset true.
            val uninstallLimit = ((limitInfo and 0x0f) == 1)
            val clearLimit = ((limitInfo and 0xf0) shr 4) == 1
            val otherLimit = ((limitInfo and 0xf00) shr 8) == 1
            val resetSystemLimit = ((limitInfo and 0xf000) shr 12) == 1

            AppLog.i(
                TAG,
                "getSystemLimitStatus $limitInfo, uninstall = $uninstallLimit" +
                        ", clearLimit = $clearLimit, resetSystemLimit = $resetSystemLimit" +
                        ", otherLimit = $otherLimit"
            )

            // Clear-data and other limits are not kept on their own; they only feed systemLimit.
            // So 0x0110 decodes to systemLimit 1, with appUninstallLimit and systemResetLimit 0.
            val systemLimitState = if (uninstallLimit || clearLimit || otherLimit || resetSystemLimit) 1 else 0
            val appUninstallLimit = if (uninstallLimit) 1 else 0
            val systemResetLimit = if ((resetSystemLimit)) 1 else 0

            limitBean = SystemLimitBean(
                systemLimit = systemLimitState,
                appUninstallLimit = appUninstallLimit,
                systemResetLimit = systemResetLimit
            )
        } catch (e: Throwable) {
            AppLog.e(TAG, "getSystemLimitStatus ${e.message}")
        }
        return limitBean
    }

    /**
     * 检查 Screen Time 功能开关是否开启。
     *
     * @param context Context
     * @return true 表示 Screen Time 功能已开启
     */
    @JvmStatic
    fun isScreenTimeEnabled(context: Context): Boolean {
        return try {
            // A missing key reads as 0, and only the value 1 counts as enabled.
            val enabled = Settings.System.getInt(
                context.contentResolver,
                "oplus_fam_guard_st_ctrl_enabled",
                0
            ) == 1
            AppLog.i(TAG, "isScreenTimeEnabled enabled=$enabled")
            enabled
        } catch (e: Throwable) {
            AppLog.e(TAG, "isScreenTimeEnabled failed: ${e.message}")
            false
        }
    }

    @JvmStatic
    fun isSystemLimitEnabled(context: Context): Boolean {
        // Each of these checks rereads and decodes the setting, so it costs one settings read per
        // call.
        return getSystemLimitStatus(context).systemLimit == 1
    }

    @JvmStatic
    fun isSystemResetLimit(context: Context): Boolean {
        return getSystemLimitStatus(context).systemResetLimit == 1
    }

    @JvmStatic
    fun isAppUninstallLimit(context: Context): Boolean {
        return getSystemLimitStatus(context).appUninstallLimit == 1
    }

    @JvmStatic
    fun setLimitCrashCount(context: Context, limitCrash: SystemLimitCrashBean) {
        if (!SystemLimitManager.isSupported()) {
            return
        }
        try {
            // Stored as JSON so getLimitCrashCount can parse it back into the same bean type.
            val crashCount: String = privateGson.toJson(limitCrash)
            val result = Settings.System.putString(
                context.contentResolver, "oplus_system_family_crash", crashCount
            )
            AppLog.i(TAG, "setLimitCrashCount $limitCrash result:$result")
        } catch (e: Throwable) {
            AppLog.e(TAG, "setLimitCrashCount ${e.message}")
        }
    }

    /**
     * 设置 Screen Time 功能开关。
     *
     * @param context Context
     * @param enabled true 表示开启 Screen Time，false 表示关闭
     * @return true 表示设置成功
     */
    @JvmStatic
    fun setScreenTimeEnabled(context: Context, enabled: Boolean): Boolean {
        return try {
            val currentEnabled = isScreenTimeEnabled(context)
            // Nothing is written when the switch already matches. Because isScreenTimeEnabled
            // returns false on error, enabling still goes ahead in that case.
            if (enabled == currentEnabled) return true

            if (enabled) {
                // The permission result is only logged; the switch is written whether or not usage
                // access was granted.
                val permResult = DWBPermissionHelper.ensureUsageAccessEnabled(context)
                AppLog.i(TAG, "setScreenTimeEnabled: ensureUsageAccessEnabled result=$permResult")
            }

            val value = if (enabled) 1 else 0
            val result = Settings.System.putInt(
                context.contentResolver,
                "oplus_fam_guard_st_ctrl_enabled",
                value
            )
            AppLog.i(TAG, "setScreenTimeEnabled enabled=$enabled result=$result")
            result
        } catch (e: Throwable) {
            AppLog.e(TAG, "setScreenTimeEnabled failed: ${e.message}")
            false
        }
    }

    @JvmStatic
    fun setSystemLimitStatus(context: Context, limit: SystemLimitBean, force: Boolean = false): Int {
        // With force the support check is skipped. Without it, an unsupported device gets 0 and
        // nothing is written.
        if (!SystemLimitManager.isSupported() && !force) {
            return 0
        }
        var limitSet = 0
        // Any systemLimit other than 1 leaves limitSet at 0, which clears every flag when written.
        if (limit.systemLimit == 1) {
            // 273 (0x111): uninstall, clear data and other limits; 272 (0x110): clear data and other limits
            limitSet =
                if (limit.appUninstallLimit == 1) 273 else 272

            // Reset is added only under this check. For example, appUninstallLimit 0 with reset
            // gives 272 or 0x1000 = 4368 (0x1110), which getSystemLimitStatus decodes back to
            // systemLimit 1 and systemResetLimit 1.
            if (limit.systemResetLimit == 1 && OsUtils.isAboveOs140()) {
                limitSet = limitSet or 0x1000
            }
        }

        try {
            val result = Settings.System.putInt(context.contentResolver, "oplus_system_family_defend", limitSet)

            AppLog.i(TAG, "setSystemLimitStatus $limit result:$result")
        } catch (e: Throwable) {
            AppLog.e(TAG, "setSystemLimitStatus ${e.message}")
        }
        // The computed value is returned even if the write threw.
        return limitSet
    }

    /**
     * 从监控状态数据中同步 Screen Time 状态。
     *
     * @param context Context
     * @param subscribeData 订阅关系数据列表
     * @return true 表示存在应用使用共享
     */
    @JvmStatic
    fun syncScreenTimeShareStatus(context: Context, subscribeData: List<ListdFollowContentResponse>?): Boolean {
        val enabled = hasAppUsageShare(subscribeData)
        AppLog.i(TAG, "syncScreenTimeShareStatus hasAppUsageShare=$enabled")
        // The write result is ignored. The method returns the share flag, so true means sharing
        // was found, not that the switch was set.
        setScreenTimeEnabled(context, enabled)
        return enabled
    }
}
