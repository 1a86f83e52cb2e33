/*
 * Decides whether to show a background-location permission dialog, and shows it when needed. The
 * permission check runs in the caller's context, the brand and follow-permission checks run on
 * SingleThreadDispatcher, and only the dialog itself is shown on Dispatchers.Main. The result is
 * true only when the dialog was posted.
 */
package com.coloros.melrelio.common.utils

import com.coloros.familyguard.common.utils.BrandUtils
import android.app.Activity
import com.coloros.familyguard.common.extension.hasLocationPermission
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackgroundLocationPermissionDialog() : AbstractPermissionProcessorDialog() {

    /**
     * Set just before the dialog is shown, so it holds the isChild value of the latest call that
     * passed every check.
     */
    var isChild: Boolean = false
    override suspend fun checkAndThenShowDialog(context: Activity, isChild: Boolean): Boolean {
        AppLog.i(TAG_DIALOG, "checkAndThenShowDialog")
        if (context.hasLocationPermission()) return false
        AppLog.i(TAG_DIALOG, "locationPermissionGranted is false ")
        return withContext(SingleThreadDispatcher.dispatcher) {
            // Devices of other brands never get the dialog.
            if (!BrandUtils.isVendorDevice(BrandUtils.getCurrentBrand())) {
                return@withContext false
            }
            val needShow = FollowPermissionManager.isLocationPermissionFollowedSynchronized()
            AppLog.i(TAG_DIALOG, "locationPermissionGranted need show: $needShow")
            if (!needShow) {
                return@withContext false
            }
            this@BackgroundLocationPermissionDialog.isChild = isChild
            withContext(Dispatchers.Main) {
                // The confirm and cancel handlers receive the same activity and isChild flag that
                // were passed to this call.
                PermissionDialogUtil.showLocationPermissionBlockDialog(
                        context,
                        false,
                        { confirm(context, isChild) },
                        { cancel(context, isChild) })
            }
            return@withContext true
        }
    }

    companion object {
        private const val TAG_DIALOG = "LocationPermissionProcessorDialog2"
    }

}
