/*
 * Shows permission dialogs and opens the settings page where the user can grant a permission.
 * Block dialogs appear when a permission is missing and its rationale check is false; their "go to
 * settings" button calls gotoPermissionSetting before the caller's callback. Notice dialogs appear
 * before a request unless a stored boolean says to skip them, and they are tracked in
 * currentDialog so only one is open at a time. Settings navigation uses the security app's
 * per-permission page when that app's meta-data allows it, a result cached in navigateSupported;
 * otherwise it falls back to the system app-details page.
 */
package com.coloros.melrelio.common.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import app.preferences.PreferenceKeys
import res.R
import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.familyguard.common.extension.hasCalendarPermissions
import com.coloros.familyguard.common.extension.hasCameraPermission
import com.coloros.familyguard.common.extension.hasForegroundLocationPermission
import com.coloros.familyguard.common.extension.hasMediaOrStoragePermissions
import com.coloros.familyguard.common.extension.calendarPermissions
import com.coloros.familyguard.common.extension.cameraPermissions
import com.coloros.familyguard.common.extension.locationPermissions
import com.coloros.familyguard.common.extension.shouldShowCalendarRationale
import com.coloros.familyguard.common.extension.shouldShowCameraRationale
import com.coloros.familyguard.common.extension.shouldShowLocationRationale
import com.coloros.familyguard.common.extension.shouldShowStorageRationale
import com.coloros.familyguard.common.extension.storagePermissions
import com.coloros.melrelio.common.extension.readBooleanSyncOrDefault
import com.coloros.melrelio.common.log.AppLog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder

object PermissionDialogUtil {

    private const val TAG = "PermissionDialogUtil"
    /**
     * Null means the check has not been made yet; a lookup that throws leaves it null, so the next
     * call tries again.
     */
    private var navigateSupported: Boolean? = null
    /**
     * Holds only notice dialogs from showPermissionDialog; block dialogs are never stored here.
     */
    private var currentDialog: AlertDialog? = null

    @JvmStatic
    fun showMediaPermissionBlockDialog(
        context: Context,
        agreeClick: (() -> Unit)? = null,
        cancelClick: (() -> Unit)? = null
    ) {
        // When the permission is granted or the rationale check is true, no dialog appears but
        // cancelClick still runs, so callers get the cancel path for "not shown" as well.
        if (context.hasMediaOrStoragePermissions() || context.shouldShowStorageRationale()) {
            cancelClick?.invoke()
            return
        }

        // The same check picks both strings: media wording when it is true, storage wording
        // otherwise.
        val message = if (OsUtils.isAboveOs13()) {
            context.getStringWithAppName(R.string.permission_media_message)
        } else {
            context.getStringWithAppName(R.string.permission_storage_message)
        }
        val title = if (OsUtils.isAboveOs13()) {
            context.getString(R.string.permission_media_title)
        } else {
            context.getStringWithAppName(R.string.permission_storage_title)
        }
        // On agree, the settings page is opened first and the caller's callback runs after it.
        showPermissionBlockDialog(context, title, message, {
            gotoPermissionSetting(context, storagePermissions)
            agreeClick?.invoke()
        }, {
            cancelClick?.invoke()
        })
    }

    @JvmStatic
    fun showCalendarPermissionBlockDialog(
        context: Context,
        agreeClick: (() -> Unit)? = null,
        cancelClick: (() -> Unit)? = null
    ) {
        if (context.hasCalendarPermissions() || context.shouldShowCalendarRationale()) {
            cancelClick?.invoke()
            return
        }

        val message = context.getStringWithAppName(R.string.permission_calendar_message)
        val title = context.getString(R.string.permission_calendar_title)
        showPermissionBlockDialog(context, title, message, {
            gotoPermissionSetting(context, calendarPermissions)
            agreeClick?.invoke()
        }, {
            cancelClick?.invoke()
        })
    }

    @JvmStatic
    fun showCameraPermissionBlockDialog(
        context: Context,
        agreeClick: (() -> Unit)? = null,
        cancelClick: (() -> Unit)? = null
    ) {
        if (context.hasCameraPermission() || context.shouldShowCameraRationale()) {
            cancelClick?.invoke()
            return
        }

        val message = context.getStringWithAppName(R.string.permission_camera_message)
        val title = context.getString(R.string.permission_camera_title)
        showPermissionBlockDialog(context, title, message, {
            gotoPermissionSetting(context, cameraPermissions)
            agreeClick?.invoke()
        }, {
            cancelClick?.invoke()
        })
    }

    /**
     * @param showForegroundFirst when true the dialog is shown even if the location
     *                            permission is already granted
     */
    @JvmStatic
    fun showLocationPermissionBlockDialog(
        context: Context,
        showForegroundFirst: Boolean = true,
        agreeClick: (() -> Unit)? = null,
        cancelClick: (() -> Unit)? = null
    ) {
        // The dialog shows when showForegroundFirst is true, or when foreground location is
        // missing and no rationale applies; for example, with showForegroundFirst false and the
        // permission granted, only cancelClick runs.
        if (showForegroundFirst || (!context.hasForegroundLocationPermission() && !context.shouldShowLocationRationale())) {
            // From Android Q the message is about background location, and the agree path targets
            // only ACCESS_BACKGROUND_LOCATION on the settings page.
            val resId: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                R.string.permission_background_location_message
            } else {
                R.string.permission_location_message
            }
            val message = context.getStringWithAppName(resId)
            val title = context.getString(R.string.permission_location_title)
            showPermissionBlockDialog(context, title, message, {
                val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                } else {
                    locationPermissions
                }
                gotoPermissionSetting(context, permissions)
                agreeClick?.invoke()
            }, {
                cancelClick?.invoke()
            })
        } else {
            cancelClick?.invoke()
        }
    }

    private fun showPermissionBlockDialog(
        context: Context,
        title: String?,
        message: String?,
        agreeClick: (() -> Unit)?,
        cancelClick: (() -> Unit)?
    ) {
        // Not cancelable, so the user has to pick one of the two buttons.
        val builder = COUIAlertDialogBuilder(context).setTitle(title)
            .setCancelable(false)
            .setMessage(message)
            .setPositiveButton(R.string.permission_dialog_go_settings) { dialog: DialogInterface?, which: Int ->
                agreeClick?.invoke()
            }
            .setNegativeButton(R.string.permission_dialog_cancel) { dialog: DialogInterface?, which: Int ->
                cancelClick?.invoke()
            }
        val permissionDialog = builder.create()
        // A non-Activity context skips the finishing check and always shows; for a finishing
        // Activity the dialog is only logged, and neither callback ever runs.
        val activity = (context as? Activity)
        if (activity?.isFinishing == true) {
            AppLog.warn(TAG, "showPermissionBlockDialog activity finish $message")
        } else {
            permissionDialog.show()
        }
    }

    /**
     * Check Calendar Permission
     */
    @JvmStatic
    fun checkPermissionCalendarBefore(
        context: Context,
        agreeClick: (() -> Unit)? = null,
        cancelClick: (() -> Unit)? = null
    ) {
        // Read synchronously with false as the default; when true the notice is skipped and
        // agreeClick runs at once.
        val isNeverAsk = context.getDataStore2()
            .readBooleanSyncOrDefault(PreferenceKeys.instance.requestPermissionCalendarKey, false)
        AppLog.info(TAG, "checkPermissionCalendarBefore: $isNeverAsk")
        if (isNeverAsk) {
            agreeClick?.invoke()
            return
        }

        val message = context.getStringWithAppName(R.string.permission_calendar_notice_message)
        val title = context.getStringWithAppName(R.string.permission_calendar_notice_title)
        // showPermissionDialog takes the message before the title.
        showPermissionDialog(context, message, title, agreeClick, cancelClick)
    }

    /**
     * Check Location Permission
     */
    @JvmStatic
    fun checkPermissionLocationBefore(
        context: Context,
        agreeClick: (() -> Unit)? = null,
        cancelClick: (() -> Unit)? = null
    ) {
        val isNeverAsk = context.getDataStore2()
            .readBooleanSyncOrDefault(PreferenceKeys.instance.requestPermissionLocationKey, false)
        AppLog.info(TAG, "checkPermissionLocationBefore: $isNeverAsk")
        if (isNeverAsk) {
            agreeClick?.invoke()
            return
        }

        val message = context.getStringWithAppName(R.string.permission_location_notice_message)
        val title = context.getStringWithAppName(R.string.permission_location_notice_title)
        showPermissionDialog(context, message, title, agreeClick, cancelClick)
    }

    /**
     * Check Media Permission
     */
    @JvmStatic
    fun checkPermissionMediaBefore(
        context: Context,
        agreeClick: (() -> Unit)? = null,
        cancelClick: (() -> Unit)? = null
    ): AlertDialog? {
        val isNeverAsk = context.getDataStore2()
            .readBooleanSyncOrDefault(PreferenceKeys.instance.requestPermissionMediaKey, false)
        AppLog.info(TAG, "checkPermissionMediaBefore: $isNeverAsk")
        // Returns null when the notice is skipped, otherwise the dialog that was shown.
        if (isNeverAsk) {
            agreeClick?.invoke()
            return null
        }
        val message = if (OsUtils.isAboveOs13()) {
            context.getStringWithAppName(R.string.permission_media_notice_message)
        } else {
            context.getStringWithAppName(R.string.permission_storage_message)
        }
        val title = if (OsUtils.isAboveOs13()) {
            context.getStringWithAppName(R.string.permission_media_notice_title)
        } else {
            context.getStringWithAppName(R.string.permission_storage_title)
        }
        return showPermissionDialog(context, message, title, agreeClick, cancelClick)
    }

    private fun showPermissionDialog(
        context: Context,
        message: String?,
        title: String,
        agreeClick: (() -> Unit)?,
        cancelClick: (() -> Unit)?
    ): AlertDialog {
        // Closes any earlier notice first, so a new one replaces it rather than stacking.
        dismissCurrentDialog()
        val dialog = COUIAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setNeutralButton(context.getString(R.string.permission_notice_continue)) { _, which ->
                agreeClick?.invoke()
                // The callback runs first; then the tracked reference is cleared and the dialog is
                // dismissed if still showing.
                dismissCurrentDialog()
            }
            .setNegativeButton(R.string.permission_notice_cancel) { _, which ->
                cancelClick?.invoke()
                dismissCurrentDialog()
            }
            .setOnDismissListener {
                // Covers back presses and outside touches, which close the dialog without running
                // either callback. Re-entry does no harm, because the dialog is no longer showing
                // by then. Only the tracked dialog clears the reference, so a newer notice stays.
                if (currentDialog === it) {
                    dismissCurrentDialog()
                }
            }
            .show()
        // show() returns the dialog, which becomes the tracked one only after it is on screen.
        currentDialog = dialog
        return dialog
    }

    private fun dismissCurrentDialog() {
        // The isShowing check skips dialogs that are already closed; the reference is cleared
        // either way.
        if (currentDialog != null && currentDialog!!.isShowing) {
            currentDialog?.dismiss()
        }
        currentDialog = null
    }

    @JvmStatic
    fun gotoPermissionSetting(
        context: Context,
        permission: Array<String>?
    ) {
        // A null or empty array, or a security app without support, falls back to the system
        // app-details page.
        if (permission.isNullOrEmpty() || !isSupportNavigateToPermissions(context)) {
            AppLog.debug(TAG, "gotoPermissionSetting: permissions is null")
            jumpToAppSettings(context)
            return
        }

        // Copied into an ArrayList because Bundle.putStringArrayList accepts only that type.
        val list = ArrayList<String>()
        for (element in permission) {
            list.add(element)
        }
        // Opens the security app's permission page for the given permissions
        val intent = Intent(
            "oplus.intent.action.PERMISSION_APP_DETAIL"
        )
        // The extras carry the permissions to show and this app's package name.
        intent.putExtras(Bundle().apply {
            putStringArrayList("permissionList", list)
            putString("packageName", context.packageName)
        })
        // Bound to one package; if it is not installed or refuses the intent, startActivity throws
        // and the catch falls back to app settings.
        intent.setPackage("com.oplus.securitypermission")
        runCatching {
            context.startActivity(intent)
        }.onFailure {
            AppLog.warn(TAG, "gotoPermissionSetting: error message ${it.message}")
            jumpToAppSettings(context)
        }
    }

    @JvmStatic
    fun isSupportNavigateToPermissions(context: Context): Boolean {
        // Looked up once per process and then cached; until a lookup succeeds, the result is
        // false.
        if (navigateSupported == null) {
            runCatching {
                val info = ApkInfoHelper.getApplicationInfo2(context, "com.oplus.securitypermission")
                val metaData = info?.metaData
                // True only when the app info and its meta-data exist and the flag is set; a
                // missing key reads as false.
                navigateSupported = if (info != null && metaData != null) {
                    metaData.getBoolean("navigateToAppPermissions", false)
                } else {
                    false
                }
                AppLog.info(TAG, "isSupportNavigateToPermissions: $navigateSupported")
            }.onFailure {
                AppLog.warn(TAG, "isSupportNavigateToPermissions: error ${it.message}")
            }
        }
        return navigateSupported ?: false
    }


    @JvmStatic
    fun jumpToAppSettings(context: android.content.Context) {
        // The package URI points the app-details page at this app.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        kotlin.runCatching {
            // An Activity starts it with request code 0; any other context adds NEW_TASK and
            // CLEAR_TASK, because starting outside an Activity needs a new task. A failure is only
            // logged.
            if (context is Activity) {
                context.startActivityForResult(intent, 0)
            } else {
                // new task and clear task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(intent)
            }
        }.onFailure {
            AppLog.warn(TAG, "jumpToAppSettings: error ${it.message}")
        }
    }

    @JvmStatic
    fun launcherAppSettings(
        launcher: ActivityResultLauncher<Intent>,
        context: Context
    ) {
        // Sets no task flags; the launcher delivers the result to the caller's registered
        // callback.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        runCatching {
            launcher.launch(intent)
        }.onFailure {
            AppLog.warn(TAG, "launcherAppSettings: error ${it.message}")
        }
    }

    @JvmStatic
    fun launcherPermissionSetting(
        launcher: ActivityResultLauncher<Intent>,
        context: Context,
        permission: Array<String>?
    ) {
        // Same fallback rules as gotoPermissionSetting, but through the launcher so the caller
        // gets a result when the page closes.
        if (permission.isNullOrEmpty() || !isSupportNavigateToPermissions(context)) {
            launcherAppSettings(launcher, context)
            return
        }

        val list = ArrayList<String>()
        for (element in permission) {
            list.add(element)
        }
        val intent = Intent(
            "oplus.intent.action.PERMISSION_APP_DETAIL"
        )
        intent.putExtras(Bundle().apply {
            putStringArrayList("permissionList", list)
            putString("packageName", context.packageName)
        })
        intent.setPackage("com.oplus.securitypermission")
        runCatching {
            launcher.launch(intent)
        }.onFailure {
            AppLog.warn(TAG, "launcherPermissionSetting: error message ${it.message}")
            // A failed launch retries with the app-details page through the same launcher.
            launcherAppSettings(launcher, context)
        }
    }
}
