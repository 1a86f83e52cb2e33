/*
 * Decides on a background dispatcher whether to prompt for the turn-screen-on permission, and if
 * so shows a non-cancelable reminder dialog on the main thread. Each shown prompt uses up one unit
 * of a stored request count, which limits how often the user is asked. The dialog's buttons report
 * 1 or -1 to a callback, which routes them to the base class's confirm or cancel. The check
 * returns true only when the prompt path was taken.
 */
package com.coloros.melrelio.common.utils

import com.coloros.familyguard.common.utils.OverlayPermissionUtils
import com.coloros.familyguard.common.utils.TurnScreenOnPermissionUtils
import android.app.Activity
import android.content.Intent
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import res.AppStrings

class TurnScreenOnPermissionProcessorDialog : AbstractPermissionProcessorDialog() {
    companion object {
        private const val TAG = "TurnScreenOnDialog"
    }

    /**
     * The callback gets 1 after Allow, once settings has been launched, or -1 after Cancel. If the
     * activity is finishing, neither value is sent.
     */
    private fun showRemindDialog(activity: Activity, callback: (Int) -> Unit) {
        if (activity.isFinishing) {
            AppLog.e(TAG, "showTurnScreenOnPermissionRemindDialog activity finish")
            return
        }

        val appName = activity.getStringWithAppName(AppStrings.turnScreenOnMessage)
        // With setCancelable(false), back presses and outside touches cannot close the dialog, so
        // it ends only through a button and the callback.
        COUIAlertDialogBuilder(activity)
                .setTitle(AppStrings.turnScreenOnTitle)
                .setCancelable(false)
                .setMessage(appName)
                .setPositiveButton(AppStrings.turnScreenOnAllow) { _, _ ->
                    activity.startActivityForResult(Intent("android.settings.TURN_SCREEN_ON_SETTINGS"), 0)
                    callback.invoke(1)
                }
                .setNegativeButton(AppStrings.turnScreenOnCancel) { dialog, _ ->
                    dialog?.dismiss()
                    callback.invoke(-1)
                }
                .create().show()
    }

    /**
     * This method is true when must do a handle when pass the check
     */
    override suspend fun checkAndThenShowDialog(activity: Activity, isChild: Boolean): Boolean {
        AppLog.i2(TAG, "checkAndThenShowDialog")
        // The checks run on a background dispatcher, and only the dialog switches to Main.
        return withContext(DispatcherProvider.background()) {
            // All three must hold: the permission is missing, overlays are allowed, and the
            // member-share query returns true. If any one fails, the result is false.
            if (!TurnScreenOnPermissionUtils.hasTurnScreenOnPermission(activity)
                    //We must need the permission of draw on other activity
                    && OverlayPermissionUtils.canDrawOverlays(activity)
                    && FollowPermissionManager.getIsHaveMemberShareTumbleDataToMeSynchronized()) {
                AppLog.i2(TAG, "checkAndThenShowDialog -> conditions meet")
                val count = TurnScreenOnPermissionUtils.getTurnScreenOnRequestCount()
                AppLog.i2(TAG, "checkAndThenShowDialog count:$count")
                // For example, a count of 2 is stored as 1 and the dialog is shown, while a count
                // of 0 skips to false. The decrement happens before the dialog, so a finishing
                // activity still uses up one prompt.
                if (count > 0) {
                    TurnScreenOnPermissionUtils.setTurnScreenOnRequestCount(count - 1)
                    withContext(Dispatchers.Main) {
                        AppLog.i2(TAG, "checkAndThenShowDialog -> showTurnScreenOnPermissionDialog")
                        // The dialog only shows here; the choice arrives later on a button click,
                        // after this function has already returned true.
                        showRemindDialog(activity) {
                            when (it) {
                                -1 -> {
                                    cancel(activity, isChild)
                                }
                                1 -> {
                                    confirm(activity, isChild)
                                }
                                else -> {

                                }
                            }
                        }
                    }
                    return@withContext true
                }
            }
            // Reached when a condition fails or the stored count is not positive.
            AppLog.i2(TAG, "checkAndThenShowDialog -> conditions not meet")
            return@withContext false
        }

    }
}
