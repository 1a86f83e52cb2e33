/*
 * Decides, on a single-thread dispatcher, whether to prompt for notification permission, then on
 * the main thread shows a snack bar offering a way to settings. The prompt runs only while the
 * stored request count is below one, and the count is raised before anything is shown. The
 * inherited confirm is called when the settings button is pressed, and cancel is called otherwise.
 */
package com.coloros.melrelio.common.utils

import android.app.Activity
import android.view.View
import com.coloros.familyguard.common.extension.*
import com.coloros.melrelio.common.log.AppLog
import pref.PrefManager
import res.AppStrings
import res.CommonIdRes
import com.garberex.appcompat.snackbar.COUISnackBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationPermissionProcessorDialog: AbstractPermissionProcessorDialog() {

    companion object {
        private const val TAG = "NotificationPermissionProcessorDialog"
    }

    private fun showSnackBar(activity: Activity, rootView: View, isChild: Boolean) {
        // Set by the button so the status callback below can tell a button press apart from other
        // endings.
        var isClickSnackBarButton = false
        COUISnackBar.w(rootView,
            getStringWithAppName(activity, AppStrings.notificationPermissionTip),
            4000
        ).apply {
            y(AppStrings.goToSettings) {
                isClickSnackBarButton = true
                PermissionDialogUtil.gotoPermissionSetting(activity, notificationPermissions)
                confirm(activity, isChild)
            }
            setOnStatusChangeListener(object : COUISnackBar.f_2 {
                override fun a(snackbar: COUISnackBar) {
                    AppLog.d(TAG,"checkAndThenShowDialog -> onDismissed")
                    // Skipping cancel after the button set the flag means a button press leads
                    // only to confirm.
                    if (!isClickSnackBarButton) {
                        cancel(activity, isChild)
                    }
                }

                override fun b(snackbar: COUISnackBar) {
                    AppLog.d(TAG,"checkAndThenShowDialog -> onShown")
                }
            })
        }.A()
    }

    override suspend fun checkAndThenShowDialog(activity: Activity, isChild: Boolean): Boolean {
        AppLog.d(TAG,"checkAndThenShowDialog")
        // The count is read, checked and saved with no suspension between, on one thread, so
        // concurrent calls cannot both see zero.
        return withContext(SingleThreadDispatcher.getDispatcher()) {
            val requestCount = getRequestCount()
            // For example, the first call reads 0, saves 1 and returns true, and every later call
            // reads 1 and returns false.
            if (OsUtils.isAboveOs13() && !activity.hasNotificationPermission()
                && !activity.shouldShowNotificationRationale()
                && requestCount < 1) {
                // Saved before the main-thread step, so a missing root view still uses up the
                // single attempt.
                saveRequestCount(requestCount + 1)

                withContext(Dispatchers.Main) {
                    AppLog.d(TAG, "checkAndThenShowDialog -> showTurnScreenOnPermissionDialog")
                    val rootView = activity.findViewById<View>(CommonIdRes.rootLayout)
                    if (rootView != null) {
                        showSnackBar(activity, rootView, isChild)
                    } else {
                        AppLog.d(TAG, "checkAndThenShowDialog -> rootView is null")
                        // Cancel keeps the caller informed, and the method still returns true.
                        cancel(activity, isChild)
                    }
                }
                true
            } else {
                AppLog.d(TAG, "checkAndThenShowDialog: not show $requestCount")
                false
            }
        }
    }

    private fun getRequestCount(): Int {
        // Same key as saveRequestCount, and it defaults to 0 when nothing is stored.
        return PrefManager.getInstance().getValue("notification_permission_request_count", 0)
    }

    private fun saveRequestCount(count: Int) {
        PrefManager.getInstance().setValue("notification_permission_request_count", count)
    }
}
