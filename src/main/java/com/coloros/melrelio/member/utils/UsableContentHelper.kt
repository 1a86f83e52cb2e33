package com.coloros.melrelio.member.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.ApkInfoHelper
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.utils.ReflectUtils
import com.coloros.familyguard.member.assistant.AssistantSdkManager
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.oplus.usagecalculate.utils.UsageCalculateUtils
import app.dorroto.bridge.DorroToBridge
import usable.UsableContentProvider

object UsableContentHelper : UsableContentProvider {

    /**
     * Check if APP Limit feature is supported.
     * Supported only when both DWB and dorroto have the feature.
     */
    @JvmStatic
    fun isAppLimitSupported(context: Context): Boolean {
        // 1. Check if DWB has the feature
        val clientUtilsInfo: ApplicationInfo? = ApkInfoHelper.getApplicationInfo2(context, "com.coloros.digitalwellbeing")
        // If the package or its meta-data is missing, the result is false.
        val supportLimitInDWB: Boolean = clientUtilsInfo?.metaData?.getBoolean("support_family_guard") ?: false
        // 2. Check if dorroto has the feature
        val info = ApkInfoHelper.getApplicationInfo2(
            context, "com.coloros.remoteguardservice"
        )
        // A missing package gives versionCode 0, which fails the threshold below.
        val supportVersionCode = if (info != null) ReflectUtils.getIntField(info, "versionCode") else 0
        // Dorroto must report a versionCode of at least 3000000.
        val supportLimitInRmt = supportVersionCode >= 3000000
        // 3. Both must be supported at the same time
        val resultFlag = supportLimitInDWB && supportLimitInRmt
        AppLog.i(
            "SupportUsableUtils",
            "support app limit flag: supportLimitInDWB = $supportLimitInDWB" +
                " supportVersionCode = $supportVersionCode" +
                " supportLimitInRmt = $supportLimitInRmt"
        )
        return resultFlag
    }

    /**
     * Check if this app declares support for reading the notification permission status
     */
    @JvmStatic
    fun isNotifyPermissionOpen(context: Context): Boolean {
        val packageName = context.packageName
        val clientUtilsInfo = ApkInfoHelper.getApplicationInfo2(context, packageName)
        val supportNotifyPermission = clientUtilsInfo?.metaData?.getBoolean("support_notify_permission") ?: false
        if (supportNotifyPermission) return true
        AppLog.i("SupportUsableUtils", "supportNotifyPermissionOpen false.")
        return false
    }

    /**
     * Check if security guard feature is supported.
     */
    @JvmStatic
    fun isSecurityGuardSupported(context: Context): Boolean {
        val clientUtilsInfo: ApplicationInfo? = ApkInfoHelper.getApplicationInfo2(context, "com.coloros.securityguard")
        return clientUtilsInfo?.metaData?.getBoolean("support_family_guard") ?: false
    }

    /**
     * Get member usableContent bit flag.
     */
    override fun getUsableContent(context: Context): Int {
        // 1. Getting and parsing
        val supportAppUsageFlag = isAppLimitSupported(context)
        val supportGuardFlag = isSecurityGuardSupported(context)
        val supportShareScreenFlag = isShareScreenSupported()
        val supportVideoCallReceive = getVideoCallReceiveStatus(context)
        val supportNotifyPermission = isNotifyPermissionOpen(context)

        // 2. Combine the supported feature bits
        var result = 0x0000
        if (supportAppUsageFlag) {
            result = result or 0x2
        }
        if (supportGuardFlag) {
            result = result or 0x1
        }
        if (supportShareScreenFlag) {
            result = result or 0x4
        }
        // getVideoCallReceiveStatus always returns (false, 0), so 0x10 is never set here.
        if (supportVideoCallReceive.first) {
            result = result or 0x10
        }
        // 0x8 and 0x40 are set unconditionally, unlike the neighbouring bits.
        result = result or 0x8
        result = result or 0x40

        if (supportNotifyPermission) {
            result = result or 0x20
        }

        // 3. Always supported features
        result = result or 0x80
        result = result or 0x100
        result = result or 0x200
        result = result or 0x400
        result = result or 0x800
        result = result or 0x1000
        result = result or 0x2000

        // 4. System Limit support
        if (OsUtils.isAboveOs131() && SystemLimitManager.isSupportedByOtherApps()) {
            result = result or 0x8000
            result = result or 0x40000
        }

        // 5. Remote binding support
        val isSupportRemoteBind = DorroToBridge.checkDorroToSupport(context)
        if (isSupportRemoteBind) {
            result = result or 0x4000
        }
        if (UsageCalculateUtils.isSupported(context)) {
            result = result or 0x20000
        }
        result = result or 0x10000
        result = result or 0x80000

        AppLog.d(
            "SupportUsableUtils",
            "getUsableContent supportAppUsage:$supportAppUsageFlag supportSecurity:$supportGuardFlag" +
                " supportShareScreen:$supportShareScreenFlag" +
                " supportVideoCallReceive:$supportVideoCallReceive" +
                " supportGetAppUsgae: true" +
                " supportRemoteBind:$isSupportRemoteBind" +
                " result:$result"
        )
        return result
    }

    /**
     * Get subscribeContent bit flag for a child.
     */
    fun getSubscribeContentForChild(context: Context): Int {
        var result = 0x0000
        val supportGuardFlag = isSecurityGuardSupported(context)
        // The bits are distinct, so += gives the same result as OR. The value is always 11, or 15
        // when the security guard package declares support.
        result += 1
        result += 2
        result += 8
        if (supportGuardFlag) {
            result += 4
        }
        AppLog.i("SupportUsableUtils", "getSubscribeContentForChild $result")
        return result
    }

    /**
     * Check if screen sharing is supported (assistant SDK).
     */
    @JvmStatic
    fun isShareScreenSupported(): Boolean {
        return AssistantSdkManager.isShareScreenSupported()
    }

    /**
     * Get default video call receive status (always unsupported).
     * Returns Pair<Boolean, Int>, first used to determine whether it is supported.
     */
    @JvmStatic
    fun getDefaultVideoCallReceive(context: Context): Pair<Boolean, Int> {
        // The context is not read, and the result is always (false, 0).
        return Pair(false, 0)
    }

    /**
     * Get video call receive status (always unsupported).
     * Returns Pair<Boolean, Int>, first used to determine whether it is supported.
     */
    @JvmStatic
    fun getVideoCallReceiveStatus(context: Context): Pair<Boolean, Int> {
        return Pair(false, 0)
    }
}
