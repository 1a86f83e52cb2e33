/*
 * Asks for runtime permissions, the draw-over-other-apps permission and the system screen-capture
 * consent, then passes the capture outcome to subclasses through onProjectionGranted or
 * onProjectionDenied. requestScreenCapturePermission sets projectionRequested and opens the
 * consent screen. onActivityResult clears that flag and checks finishOnResult, disconnected and
 * restartOnResult, in that order, before it records the outcome. While a request is pending,
 * finishIfProjectionConfirmed and onNewIntent only set flags, and their effect waits for that
 * result. The dialogs and the wallpaper-blur job are held in fields so they can be replaced and
 * released in onDestroy.
 */
package com.coloros.sharescreen.connecting.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.media.projection.MediaProjectionManager
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.coloros.sharescreen.common.base.BaseVMActivity
import com.coloros.sharescreen.common.base.BaseViewModel
import com.coloros.sharescreen.common.extensions.dismissWhenShowing
import com.coloros.sharescreen.common.extensions.getDeniedPermission
import com.coloros.sharescreen.common.extensions.getGrantedPermission
import com.coloros.sharescreen.common.utils.IntentUtils
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.statemanager.biz.state.ShareState
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import app.sharestate.CurrentState
import com.coloros.sharescreen.connecting.roleswitch.SwitchIntentHolder
import permission.PermissionHelper
import resources.R
import overlay.compat.OverlayCompat
import wallpaper.WallpaperBitmapLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseMediaProjectionActivity<VM : BaseViewModel>(isActivityRoot: Boolean) :
    BaseVMActivity<VM>(isActivityRoot) {

    companion object {
        private const val TAG = "BaseMediaProjectionActivity"

        /**
         * Request code that onActivityResult matches to recognise the screen-capture consent
         * result.
         */
        private const val REQUEST_CAPTURE_PERMISSION = 1
    }

    private var rationalDialog: AlertDialog? = null

    private var overlayDialog: AlertDialog? = null

    /**
     * Set by finishIfProjectionConfirmed while consent is pending. The result handler then
     * finishes the activity instead of calling either callback.
     */
    private var finishOnResult = false

    /**
     * Becomes true once a capture result gets past all early returns, whether consent was granted
     * or denied.
     */
    private var projectionConfirmed = false

    /**
     * True from launching the consent screen until its result arrives. It is reset if launching
     * throws, so nothing waits for a result that will not come.
     */
    private var projectionRequested = false

    /**
     * Set by onNewIntent during a pending request. The next capture result is then discarded and
     * consent is requested again.
     */
    private var restartOnResult = false

    /**
     * When true, a capture result is dropped without any callback and without setting
     * projectionConfirmed.
     */
    private var disconnected = false

    private var backgroundJob: Job? = null

    fun setDisconnected(disconnected: Boolean) {
        this.disconnected = disconnected
    }

    /**
     * True when no sharing is recorded, or when sharing is recorded and the current state is
     * CONNECTED.
     */
    val isReadyToEnterRoom: Boolean
        get() = !RequestRecordInfo.isSharing || CurrentState.getShareState() == ShareState.CONNECTED

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only a pending request is affected; a new intent after the result has arrived changes
        // nothing here.
        if (projectionRequested) {
            restartOnResult = true
        }
        LogUtils.logDebug(TAG, "onNewIntent")
    }

    abstract fun onProjectionGranted()

    abstract fun onProjectionDenied()

    /**
     * The callback is only ever invoked with phoneNumber and true, and only when READ_CONTACTS was
     * denied before and is granted afterwards. An empty array returns before any dialog is shown.
     */
    protected fun checkPermission(
        allPermission: Array<String>,
        callback: ((result: String, allowed: Boolean) -> Unit)? = null,
        phoneNumber: String = ""
    ) {
        LogUtils.logDebug(TAG, "checkPermission() $allPermission")
        if (allPermission.isEmpty()) {
            return
        }
        // Only permissions that are still denied are requested, so already granted ones do not
        // trigger their follow-up work again.
        val needPermissions = getDeniedPermission(allPermission).toList()
        PermissionHelper.requestPermissions(this, needPermissions.toMutableList(),
            object : PermissionHelper.Callback {
                override fun onPermissionGranted() {
                    LogUtils.logDebug(TAG, "onPermissionGranted()")
                    if (needPermissions.contains(Manifest.permission.READ_CONTACTS)) {
                        callback?.invoke(phoneNumber, true)
                    }
                    if (needPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        updateActivityBackground()
                    }
                    showOverlayOpenDialogIfNeed()
                }

                // Even on a partial denial, permissions that were granted still get their
                // follow-ups. Example: READ_CONTACTS is granted and RECORD_AUDIO is denied with
                // rationale available, giving the rationale dialog plus callback(phoneNumber,
                // true).
                override fun onPermissionDenied(permissions: List<String>) {
                    val permissionsNeedingRationale = PermissionHelper.getPermissionsNeedingRationale(
                        this@BaseMediaProjectionActivity, needPermissions)
                    // When the audio rationale is shown, the overlay dialog is skipped for this
                    // round.
                    if (permissionsNeedingRationale.contains(Manifest.permission.RECORD_AUDIO)) {
                        showRationalDialog()
                    } else {
                        showOverlayOpenDialogIfNeed()
                    }
                    val grantPermissions = getGrantedPermission(needPermissions.toMutableList()).toList()
                    LogUtils.logDebug(TAG, "onPermissionDenied: $grantPermissions")
                    if (grantPermissions.contains(Manifest.permission.READ_CONTACTS)) {
                        callback?.invoke(phoneNumber, true)
                    }
                    if (grantPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        updateActivityBackground()
                    }
                }

                override fun onPermissionInterrupt(permissions: List<String>) {
                    super.onPermissionInterrupt(permissions)
                    LogUtils.logDebug(TAG, "onPermissionInterrupt()")
                }
            })
    }

    protected fun finishAndRemoveTaskWhenAsRoot() {
        LogUtils.logDebug(TAG, "finishAndRemoveTaskWhenAsRoot() ${isTaskRoot()}")
        // As task root, the whole task is removed from recents; otherwise only this activity
        // finishes.
        if (isTaskRoot()) {
            finishAndRemoveTask()
        } else {
            finish()
        }
    }

    protected fun showRationalDialog() {
        LogUtils.logDebug(TAG, "showRationalDialog()")
        // The previous dialog is dismissed before it is replaced, so at most one rationale dialog
        // is on screen and referenced.
        rationalDialog?.run {
            dismissWhenShowing()
        }
        rationalDialog =
            PermissionHelper.createRationaleDialog(
                this,
                R.string.rational_dialog_title,
                getString(R.string.open_rational_dialog_message, getString(R.string.share_screen_name)),
                null,
                null
            )
        rationalDialog?.show()
    }

    private fun showOverlayOpenDialogIfNeed() {
        // The dialog is non-cancelable. The positive button opens the overlay settings page, and
        // the negative button only closes the dialog.
        if (!OverlayCompat.isWindowOverlayOpen2(this)) {
            LogUtils.logDebug(TAG, "showOverlayOpenDialogIfNeed()")
            overlayDialog?.run {
                dismissWhenShowing()
            }
            overlayDialog = COUIAlertDialogBuilder(this)
                .setTitle(R.string.overlay_dialog_title)
                .setMessage(getString(R.string.overlay_dialog_message, getString(R.string.share_screen_name)))
                .setCancelable(false)
                .setPositiveButton(R.string.overlay_dialog_positive) { _, _ ->
                    OverlayCompat.jumpWindowOverlaySetting2(this)
                }
                .setNegativeButton(R.string.negative_button) { _, _ -> }
                .create()
            overlayDialog?.show()
        }
    }

    fun isProjectionConfirmed(): Boolean {
        return projectionConfirmed
    }

    fun finishIfProjectionConfirmed() {
        LogUtils.logDebug(TAG, "finishIfProjectionConfirmed() $projectionConfirmed, $projectionRequested")
        // While the consent screen is open and no result has come back, finishing is deferred to
        // onActivityResult; in every other case the activity finishes now.
        if (!projectionConfirmed && projectionRequested) {
            finishOnResult = true
        } else {
            finishAndRemoveTaskWhenAsRoot()
        }
    }

    fun finishAndLaunchShareScreen() {
        finishAndRemoveTaskWhenAsRoot()

        // Zero resources disable the transition animation for this finish.
        overridePendingTransition(0, 0)

        // The share-screen activity is started only if something in this package handles that
        // action.
        if (IntentUtils.isActivityActionSupported(this, this.packageName, "coloros.intent.action.SHARE_SCREEN")) {
            startActivity(Intent("coloros.intent.action.SHARE_SCREEN").apply { setPackage(packageName) })
        }
    }

    protected fun finishOnHangupFailure(reason: HangupReason) {
        LogUtils.logWarning(TAG, "dispatch hangup event fail! finish, reason:$reason")
        // The foreground media service in this package is stopped before the activity finishes.
        stopService(Intent("sharescreen.intent.action.MEDIA_FOREGROUND_SERVICE").setPackage(packageName))
        finishAndRemoveTaskWhenAsRoot()
    }

    protected fun handleUiModeChange() {
        val configuration = resources.configuration
        // Only the night-mode bits are compared with the stored uiMode, so other configuration
        // changes do not rebuild the dialog.
        val curUiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        LogUtils.logDebug(TAG, "onResume() curUiMode:$curUiMode, uiMode:$uiMode")
        if (curUiMode != uiMode) {
            // A visible rationale dialog is recreated so that it picks up the new mode; a hidden
            // one is left alone.
            if (rationalDialog?.isShowing == true) {
                showRationalDialog()
            }
            uiMode = curUiMode
        }
    }

    /**
     * The wallpaper is blurred on the Default dispatcher and applied to the root view on Main. The
     * job is kept in backgroundJob so onDestroy can cancel it.
     */
    protected fun updateActivityBackground(): Job = GlobalScope.launch(Dispatchers.Default) {
        LogUtils.logDebug(TAG, "start set gauss bitmap")
        val gaussBitmap = WallpaperBitmapLoader.blurWallpaperDefault(this@BaseMediaProjectionActivity)
        withContext(Dispatchers.Main) {
            val rootLayout = findViewById<ConstraintLayout>(R.id.activity_root)

            gaussBitmap?.let {
                // SRC_ATOP tints the blurred wallpaper with the background color while keeping the
                // bitmap's alpha.
                BitmapDrawable(resources, it).apply {
                    colorFilter =
                        PorterDuffColorFilter(getColor(R.color.activity_background), PorterDuff.Mode.SRC_ATOP)
                    rootLayout.background = this
                }
            } ?: run {
                // No blurred bitmap available, fall back to the plain background color
                rootLayout.background = ColorDrawable(getColor(R.color.activity_background))
            }

            LogUtils.logDebug(TAG, "end set gauss bitmap")
        }
    }.also { backgroundJob = it }

    fun requestScreenCapturePermission() {
        try {
            // The flag is set before launching, so onNewIntent and finishIfProjectionConfirmed
            // already see a pending request.
            projectionRequested = true
            val manager = getSystemService(MediaProjectionManager::class.java)
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE_PERMISSION)
        } catch (e: Exception) {
            projectionRequested = false
            LogUtils.logError(TAG, "requestScreenCapturePermission() e=$e")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.logDebug(TAG, "onActivityResult requestCode=$requestCode, resultCode=$resultCode")
        when (requestCode) {
            REQUEST_CAPTURE_PERMISSION -> {
                // Cleared first, so every exit path below leaves no request marked as pending.
                projectionRequested = false

                // Checked before disconnected and restartOnResult. Example: if all three flags are
                // true, the activity finishes and no new request is made.
                if (finishOnResult) {
                    LogUtils.logWarning(TAG, "onActivityResult, need finish!")
                    finishAndRemoveTaskWhenAsRoot()
                    return
                }

                if (disconnected) {
                    LogUtils.logDebug(TAG, "is disconnected, can not enter room!")
                    return
                }

                // The flag is consumed and a new consent request is launched; projectionConfirmed
                // keeps its earlier value.
                if (restartOnResult) {
                    restartOnResult = false
                    requestScreenCapturePermission()
                    return
                }

                projectionConfirmed = true
                // Any result code other than RESULT_OK, including cancel, goes to
                // onProjectionDenied.
                if (resultCode == Activity.RESULT_OK) {
                    CurrentState.setStateDirty(true)
                    // The result intent is stored before onProjectionGranted runs, so the subclass
                    // can read it from SwitchIntentHolder.
                    SwitchIntentHolder.intent = data
                    onProjectionGranted()
                } else {
                    onProjectionDenied()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the blur job stops it from setting a background on a destroyed activity.
        // Dismissing the dialogs keeps their windows from outliving it.
        backgroundJob?.cancel()
        rationalDialog?.run {
            dismissWhenShowing()
        }
        overlayDialog?.run {
            dismissWhenShowing()
        }
    }
}
