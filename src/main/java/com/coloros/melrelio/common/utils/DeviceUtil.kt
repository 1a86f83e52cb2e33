/*
 * Answers device-form questions by querying OplusFeatureConfigManager feature flags and one global
 * setting. The fold and small-fold answers are cached in nullable fields once a query succeeds.
 * The tablet check queries on every call. isLargeScreen and the two folding-mode checks combine
 * these answers.
 */
package com.coloros.melrelio.common.utils

import android.content.Context
import android.provider.Settings
import com.coloros.melrelio.common.log.AppLog
import com.oplus.content.OplusFeatureConfigManager

object DeviceUtil {
    private var foldCache: Boolean? = null
    private var smallFoldCache: Boolean? = null

    @JvmStatic
    fun isFold(): Boolean {
        // A cached value returns at once. If the query throws, the cache stays null, this call
        // returns false, and the next call queries again.
        foldCache?.let { return it }
        runCatching {
            foldCache = OplusFeatureConfigManager.getInstance().hasFeature("oplus.hardware.type.fold")
        }.onFailure {
            AppLog.d("DeviceUtil", "isFold: error ${it.message}")
        }
        AppLog.d("DeviceUtil", "isFold: ${foldCache == true}")
        return foldCache ?: false
    }

    @JvmStatic
    fun isTablet(default: Boolean = false): Boolean {
        // Not cached. A failing query returns the caller's default instead of false.
        return runCatching {
            OplusFeatureConfigManager.getInstance().hasFeature("oplus.hardware.type.tablet")
        }.onFailure {
            AppLog.d("DeviceUtil", "hasFeature failed: oplus.hardware.type.tablet")
        }.getOrElse { default }
    }

    @JvmStatic
    fun isSmallFold(): Boolean {
        smallFoldCache?.let { return it }
        runCatching {
            smallFoldCache = OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.fold_remap_display_disabled")
        }.onFailure {
            AppLog.d("DeviceUtil", "isSmallFold: error ${it.message}")
        }
        AppLog.d("DeviceUtil", "isSmallFold: ${smallFoldCache == true}")
        return smallFoldCache ?: false
    }

    @JvmStatic
    fun isFoldingModeEnabled(context: Context): Boolean {
        // On a small fold this returns false without reading the setting. Otherwise only a stored
        // value of 1 counts, and a missing setting reads as 0.
        return !isSmallFold() && Settings.Global.getInt(
            context.contentResolver,
            "oplus_system_folding_mode",
            0
        ) == 1
    }

    @JvmStatic
    fun isFoldWithFoldingMode(context: Context): Boolean = isFold() && isFoldingModeEnabled(context)

    /**
     * True for a tablet, or for a fold that is not a small fold. A failing tablet query counts as
     * not a tablet here, because the default is false.
     */
    @JvmStatic
    fun isLargeScreen(): Boolean = isTablet() || (isFold() && !isSmallFold())
}
