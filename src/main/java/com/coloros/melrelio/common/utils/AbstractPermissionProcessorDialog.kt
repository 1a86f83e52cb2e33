/*
 * Chain of permission dialogs: each link checks and maybe shows its own dialog, and control passes
 * to nextDialog when that link shows nothing, or when the user cancels or confirms. Work runs in
 * the activity's lifecycleScope, so the Activity passed in must be an AppCompatActivity.
 */
package com.coloros.melrelio.common.utils

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.coloros.melrelio.common.log.AppLog

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AbstractPermissionProcessorDialog {

    companion object {
        private const val TAG = "LocationPermissionCheckUtils"
    }

    /**
     * Next link in the chain; null ends the chain.
     */
    var nextDialog: AbstractPermissionProcessorDialog? = null
    abstract suspend fun checkAndThenShowDialog(context: Activity, isChild: Boolean): Boolean
    fun cancel(context: Activity, isChild: Boolean) {
        (context as AppCompatActivity).lifecycleScope.launch {
            nextDialog?.startPermissionCheck(context, isChild)
        }
    }

    fun confirm(context: Activity, isChild: Boolean, launchWhenResumed: Boolean = true) {
        val activity = context as AppCompatActivity
        activity.lifecycleScope.launch(SingleThreadDispatcher.getDispatcher()) {
            // With launchWhenResumed false, the next check runs at once on the
            // SingleThreadDispatcher dispatcher.
            if (!launchWhenResumed) {
                nextDialog?.startPermissionCheck(activity, isChild)
                return@launch
            }
            //Launch it only after returning to the page
            delay(500)
            // After the 500 ms delay, the next check still waits until the activity is resumed.
            activity.lifecycleScope.launchWhenResumed {
                nextDialog?.startPermissionCheck(context, isChild)
            }
            AppLog.d(
                TAG, "home activity, maybe show usage stats permission, because agree"
            )
        }
    }

    /**
     * Stops at the first link whose checkAndThenShowDialog is true; otherwise it moves on to nextDialog.
     */
    suspend fun startPermissionCheck(activity: Activity, isChild: Boolean) {
        if (checkAndThenShowDialog(activity, isChild)) {
            return
        }
        val dialog = nextDialog
        if (dialog == null) {
            return
        } else {
            dialog.startPermissionCheck(activity, isChild)
        }
    }
}
