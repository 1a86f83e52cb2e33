/*
 * Decides whether to prompt for usage-stats access and, if so, shows a dialog. The permission
 * check runs on the IO dispatcher. The prompt count is read and decremented on
 * SingleThreadDispatcher. The dialog is built and shown on the main thread, and its buttons route
 * to confirm or cancel. Returns true whenever the count was positive.
 */
package com.coloros.melrelio.common.utils

import com.coloros.familyguard.common.utils.BrandUtils
import android.app.Activity
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.oplus.usagecalculate.UsageCalculatorManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 展示使用情况查阅服务之前检查权限
 * 检查主机是否有 USAGE_STATS 权限，没有则需要弹窗引导设置权限
 */
class UsageStatsPermissionProcessorDialog : AbstractPermissionProcessorDialog() {

    companion object {
        private const val TAG = "UsageStatsPermissionProcessorDialog"
    }

    override suspend fun checkAndThenShowDialog(context: Activity, isChild: Boolean): Boolean {
        // Devices whose brand is not a vendor brand return false straight away, without logging.
        if (!BrandUtils.isVendorDevice(BrandUtils.getCurrentBrand())) {
            return false
        }
        AppLog.i2(TAG, "checkAndThenShowDialog")
        val needFetchUsageStatsPermission = withContext(Dispatchers.IO) {
            var needFetchStatsPermission = false
            // When the permission is followed, the result is isFetchAllowed. Otherwise it equals
            // isChild, but only when both the network and UsageCalculatorManager are unavailable;
            // in every other case it stays false.
            if (FollowPermissionManager.isAppUsagePermissionFollowed()
            ) {
                needFetchStatsPermission = UsageStatsPermissionUtils.isFetchAllowed(context)
            } else {
                if (!NetworkUtils.isNetworkAvailable(context) && !UsageCalculatorManager.getInstance().isAvailable()) {
                    needFetchStatsPermission = isChild
                }
            }
            needFetchStatsPermission
        }
        return if (!needFetchUsageStatsPermission) {
            AppLog.i2(TAG, "maybe need show usage stats permission dialog!")
            false
        } else {
            AppLog.d(
                TAG,
                "UsageStatsPermissionGranted is false "
            )
            // The count is read and the reduced count stored in the same block, so a count of 3 is
            // saved as 2 before any dialog is created.
            withContext(SingleThreadDispatcher.dispatcher) {
                val permissionCount = UsageStatsPermissionUtils.getPermissionCount(isChild, context)
                AppLog.d(
                    TAG,
                    "getUsageStatsPermissionCount : $permissionCount "
                )
                // A count of zero or below means no prompts remain, so the result is false.
                if (permissionCount <= 0) {
                    AppLog.i2(
                        TAG,
                        "not need show usage stats permission dialog!" +
                            " count = $permissionCount"
                    )
                    return@withContext false
                }
                UsageStatsPermissionUtils.setUsageStatsPermissionCount(permissionCount - 1)
                withContext(Dispatchers.Main) {
                    val dialog = UsageStatsPermissionUtils.createPermissionDialog(context, isChild) { which ->
                        when (which) {
                            // Button value 1 goes to confirm and -1 to cancel; any other value is
                            // ignored.
                            1 -> confirm(context, isChild)
                            -1 -> cancel(context, isChild)
                            else -> {}
                        }
                    }
                    // A finishing activity skips show(), yet the outer block still returns true
                    // and the count stays decremented.
                    if (context.isFinishing) {
                        AppLog.e(TAG, "checkAndThenShowDialog activity finish")
                        return@withContext
                    }
                    // A null dialog shows nothing.
                    dialog?.show()
                }
                true
            }
        }
    }

}
