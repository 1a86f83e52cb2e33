/*
 * Handles the usage-access permission. It builds a dialog that cannot be cancelled: confirm opens
 * the system usage-access settings and reports 1 through onResult, and cancel reports -1. It also
 * stores and reads a permission count in PrefManager. queryPermissionCount returns the stored
 * count only when usage permission is followed, access is not granted and a UsageCalculatorManager
 * check returns false; otherwise it returns -1. getPermissionCount returns either that gated value
 * or the raw stored preference.
 */
package com.coloros.melrelio.common.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.resources2.InviteStringRes
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.familyguard.common.extension.selectByPlatform
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.usagecalculate.UsageCalculatorManager
import pref.PrefManager
import res.AppStrings

object UsageStatsPermissionUtils {

    @JvmStatic
    fun createPermissionDialog(
        activity: Activity?,
        isRationale: Boolean,
        onResult: ((Int) -> Unit)? = null
    ): AlertDialog? {
        // Returns null for a null activity. isRationale picks the text set. False uses the config
        // title, a platform-selected config message and the config confirm label. True uses the
        // permission title, a message containing the app name, and the go-to-open label.
        return if (activity == null) null else {
            COUIAlertDialogBuilder(activity)
                .setTitle(if (!isRationale) AppStrings.usage_stats_config_dialog_title else AppStrings.usage_stats_permission_dialog_title)
                .setCancelable(false)
                .setMessage(
                    if (!isRationale) activity.getString(activity.selectByPlatform(AppStrings.usage_stats_config_dialog_content, AppStrings.usage_stats_config_dialog_content_gms))
                    else activity.getStringWithAppName(InviteStringRes.usage_stats_permission_dialog_content)
                )
                .setPositiveButton(
                    if (!isRationale) AppStrings.usage_stats_config_dialog_confirm else AppStrings.go_to_open
                ) { _, _ -> onPositiveClick(activity, onResult) }
                .setNegativeButton(AppStrings.usage_stats_config_dialog_cancel) { _, _ -> onNegativeClick(onResult) }
                .create()
        }
    }

    private fun onPositiveClick(activity: Activity, onResult: ((Int) -> Unit)?) {
        // The settings screen is launched before the callback, so onResult(1) runs after the
        // launch. If the fallback launch throws, the exception propagates and onResult is not
        // called.
        openUsageAccessSettings(activity)
        onResult?.invoke(1)
    }

    @JvmStatic
    fun getPermissionCount(fromCache: Boolean, context: Context): Int {
        // The two paths have different defaults. The cached path gives 4 when nothing is stored,
        // while the query path gives -1.
        return if (fromCache) PrefManager.getInstance().getValue("usage_stats_permission_count", 4) else queryPermissionCount(context)
    }

    @JvmStatic
    fun setUsageStatsPermissionCount(count: Int) {
        PrefManager.getInstance().setValue("usage_stats_permission_count", count)
        AppLog.d("UsageStatsPermissionChecjUtils", "call setUsageStatsPermissionCount() count = $count")
    }

    @JvmStatic
    fun openUsageAccessSettings(context: Activity) {
        val intent = Intent()
        intent.action = "android.settings.USAGE_ACCESS_SETTINGS"
        // The package URI points at this app's entry. If no activity accepts it, the catch retries
        // without data. Both launches use the same request code, which the activity's
        // onActivityResult can match.
        intent.data = Uri.parse("package:${context.packageName}")
        try {
            context.startActivityForResult(intent, 18847)
        } catch (e: ActivityNotFoundException) {
            AppLog.e("UsageStatsPermissionChecjUtils", "target Activity not found!")
            val fallbackIntent = Intent()
            fallbackIntent.action = "android.settings.USAGE_ACCESS_SETTINGS"
            context.startActivityForResult(fallbackIntent, 18847)
        }
    }

    fun queryPermissionCount(context: Context): Int {
        // -1 means not needed. The same -1 also comes back when fetching is needed but nothing is
        // stored, so callers cannot tell these two cases apart.
        var count = -1
        if (isNeedFetchUsageStatsPermission(context)) {
            count = PrefManager.getInstance().getValue("usage_stats_permission_count", -1)
        }
        AppLog.d("UsageStatsPermissionChecjUtils", "call getUsageStatsPermissionCount() count = $count")
        return count
    }

    fun isNeedFetchUsageStatsPermission(context: Context): Boolean {
        val result = FollowPermissionManager.isAppUsagePermissionFollowed() && isFetchAllowed(context)
        AppLog.d("UsageStatsPermissionChecjUtils", "call isNeedFetchUsageStatsPermission = $result")
        return result
    }

    fun isFetchAllowed(context: Context): Boolean {
        // When usage access is already granted, the UsageCalculatorManager check is skipped and
        // the result is false.
        return !NetworkUtils.isUsageAccessGranted(context) && !UsageCalculatorManager.g_2.a().h()
    }

    private fun onNegativeClick(onResult: ((Int) -> Unit)?) {
        onResult?.invoke(-1)
    }
}
