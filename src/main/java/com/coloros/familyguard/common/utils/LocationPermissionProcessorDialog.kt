/*
 * Decides whether to show a location-permission dialog, and shows it when needed. If the activity
 * already has location permission it returns false at once. Otherwise it moves to a single-thread
 * dispatcher and returns false for non-vendor brands or when the follow-permission check says no.
 * In the remaining case it opens the dialog on the main thread and returns true. The dialog's
 * buttons route to the base class's confirm or cancel with the same activity and isChild flag.
 */
package com.coloros.familyguard.common.utils

import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.melrelio.common.utils.SingleThreadDispatcher
import com.coloros.melrelio.common.utils.AbstractPermissionProcessorDialog
import android.app.Activity
import com.coloros.familyguard.common.extension.hasLocationPermission
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocationPermissionProcessorDialog : AbstractPermissionProcessorDialog() {

    companion object {
        private const val TAG = "LocationPermissionProcessorDialog"
    }

    override suspend fun checkAndThenShowDialog(context: Activity, isChild: Boolean): Boolean {
        AppLog.i(TAG, "checkAndThenShowDialog")

        val locationPermissionGranted = context.hasLocationPermission()
        if (!locationPermissionGranted) {
            AppLog.i(TAG, "locationPermissionGranted is false ")
            // The brand lookup and the synchronized follow check run on SingleThreadDispatcher,
            // off the caller's thread.
            return withContext(SingleThreadDispatcher.dispatcher) {
                // 仅本系列品牌的设备才弹出提示
                if (!BrandUtils.isVendorDevice(BrandUtils.getCurrentBrand())) {
                    return@withContext false
                }

                val needShow = FollowPermissionManager.isLocationPermissionFollowedSynchronized()
                AppLog.i(TAG, "locationPermissionGranted need show: $needShow")
                if (!needShow) {
                    return@withContext false
                }
                // The dialog must be opened on Main; the true below means the dialog was shown,
                // not that the user agreed.
                withContext(Dispatchers.Main) {
                    PermissionDialogUtil.showLocationPermissionBlockDialog(
                        context,
                        agreeClick = {
                            AppLog.i(TAG, "checkAndThenShowDialog onClickAgree")
                            confirm(context, isChild)
                        },
                        cancelClick = {
                            AppLog.i(TAG, "checkAndThenShowDialog onClickCancel")
                            cancel(context, isChild)
                        })
                }
                true
            }
        }
        return false
    }
}
