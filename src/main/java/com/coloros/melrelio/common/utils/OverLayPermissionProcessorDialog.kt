/*
 * Decides whether to ask the user for the draw-over-other-apps permission and, if so, shows a
 * non-cancelable dialog that can open the system overlay settings page. The check runs on
 * SingleThreadDispatcher and returns early when the permission is already granted or no member
 * shares fall data with this user. A stored request count limits how many more times the dialog
 * may appear. The dialog is built on the main thread, and each button choice is passed back to the
 * inherited cancel or confirm.
 */
package com.coloros.melrelio.common.utils

import com.coloros.familyguard.common.utils.OverlayPermissionUtils
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import resources.AppStrings

class OverLayPermissionProcessorDialog : AbstractPermissionProcessorDialog() {

    companion object {
        private const val TAG = "OverLayPermissionProcessorDialog"
    }

    /**
     * Returns true only when the dialog was shown; the user's choice arrives later through the
     * callback, not through this result.
     */
    override suspend fun checkAndThenShowDialog(activity: Activity, isChild: Boolean): Boolean {
        AppLog.i(TAG, "checkAndThenShowDialog")
        return withContext(SingleThreadDispatcher.dispatcher) {
            if (OverlayPermissionUtils.canDrawOverlays(activity)) {
                return@withContext false
            }
            if (!FollowPermissionManager.getIsHaveMemberShareTumbleDataToMeSynchronized()) {
                return@withContext false
            }
            val count = OverlayPermissionUtils.getOverlayRequestCount()
            AppLog.i(TAG, "checkAndThenShowDialog count:$count")
            // The count is lowered before showing, so a count of 2 allows this prompt and one
            // more, and 0 stops prompting.
            if (count > 0) {
                OverlayPermissionUtils.setOverlayRequestCount(count - 1)
                // Dialog creation touches views, so it switches from the single-thread dispatcher
                // to the main thread.
                withContext(Dispatchers.Main) {
                    showDrawOverlaysDialog(activity) {
                        // -1: dialog cancelled, 1: user sent to the overlay settings page
                        when (it) {
                            -1 -> {
                                cancel(activity, isChild)
                            }
                            1 -> {
                                confirm(activity, isChild)
                            }
                        }
                    }
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * 跳转前弹框提示
     */
    fun showDrawOverlaysDialog(activity: Activity, func: (Int) -> Unit) {
        // Showing a dialog on a finishing activity would fail, so the callback is never invoked in
        // that case.
        if (activity.isFinishing) {
            AppLog.e(TAG, "showDrawOverlaysDialog activity finish")
            return
        }
        val msg = activity.getStringWithAppName(AppStrings.request_general_permission_summary)
        // Because the dialog is not cancelable, it closes only through a button, so func receives
        // only -1 or 1.
        COUIAlertDialogBuilder(activity)
            .setTitle(AppStrings.request_general_permission_title)
            .setCancelable(false)
            .setMessage(msg)
            .setPositiveButton(AppStrings.request_general_permission_confirm) { _, _ ->
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.packageName)
                )
                activity.startActivityForResult(intent, 0)
                // Reports 1 as soon as the settings page is launched, before the user has granted
                // anything.
                func(1)
            }
            .setNegativeButton(AppStrings.request_general_permission_cancel) { dialog, _ ->
                dialog?.dismiss()
                func(-1)
            }
            .create()
            .show()
    }
}
