/*
 * Runs the screen-control request handshake between the two ends of a share session, keeping all
 * of its dialogs and control state in one process-wide object. The requesting side calls
 * showRequestControlDialog or sendRequestControlSilent, which send code 1 and wait behind a
 * loading dialog. The other side's dealOnReceiveData answers with a confirm dialog, an automatic
 * grant or a permission prompt, and sends back 2, 0 or 4. Each dialog is held in a field so
 * restoreDialogs and refreshDialogs can rebuild it with a new context and releaseDialogs can
 * dismiss it. Methods read and write the shared controlState and the withdraw flag with no
 * locking.
 */
package com.coloros.sharescreen.sharing.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import androidx.appcompat.app.AlertDialog
import app.compat.BrandManager
import app.compat.WindowManagerCompat
import app.sharestate.CurrentState
import com.coloros.sharescreen.common.extensions.addOnWindowAttachListener
import com.coloros.sharescreen.common.extensions.dismissWhenShowing
import permission.OverlayPermissionUtil
import resources.AppStyles
import resources.StringRes
import com.coloros.sharescreen.common.statistics.StatisticsManager
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.SharePreference
import com.coloros.sharescreen.common.utils.ToastUtils
import com.coloros.sharescreen.connecting.roleswitch.RoleSwitchDialogUtil
import com.coloros.sharescreen.sharing.viewmodel.ControlState
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferUtils
import com.coloros.sharescreen.statemanager.datatransfer.dataType.RequestControlData
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.dialog.COUISecurityAlertDialogBuilder
import overlay.compat.OverlayCompat

object ControlStateManager {
    private const val TAG = "ControlStateManager"

    private var securityDialog: AlertDialog? = null
    private var controlConfirmDialog: AlertDialog? = null
    private var loadingDialog: AlertDialog? = null
    private var withdrawDialog: AlertDialog? = null
    /**
     * Updated by every branch of the handshake; it is public, so other code reads it and may also
     * set it.
     */
    var controlState: ControlState = ControlState.NOT_CONTROLLED
    private val needShowAllowRequestDialogPref =
        SharePreference("sp_need_show_allow_request_dialog", true)
    /**
     * Backed by the preference above, so the value defaults to true and a false value stays stored
     * across runs until something writes it back.
     */
    private var spNeedShowAllowRequestDialog: Boolean by needShowAllowRequestDialogPref

    /**
     * Set when a withdraw code arrives on the side that is not the requester. The confirm dialog's
     * agree button reads it and turns agreement into a toast.
     */
    var shouldShowWithdrawToast = false // 是否显示权限被撤回提示

    /**
     * False until the first request on a non-self package is handled. Only that first request with
     * overlay permission is granted without a dialog.
     */
    private var hasShownControlDialog = false // 是否显示交出当前控制权的对话框

    /**
     * Captures which dialogs were showing before showing new ones, since each show call dismisses
     * the old instance. The rebuilt loading dialog gets only the cancel callback, so it has no
     * dismiss listener.
     */
    fun restoreDialogs(activity: Activity) {
        val isSecurityDialogShowing = securityDialog?.isShowing == true
        val isLoadingDialogShowing = loadingDialog?.isShowing == true
        if (isSecurityDialogShowing) {
            showRequestControlDialog(activity)
        }
        if (isLoadingDialogShowing) {
            showLoadingDialog(activity, {
                DataTransferUtils.sendRequestControl(0)
                loadingDialog = null
            })
        }
    }

    fun dealOnReceiveData(context: Context, transferData: RequestControlData) {
        LogUtils.logDebug(TAG, "dealOnReceiveData transferData is ${transferData.requestControlState}")
        when (transferData.requestControlState) {
            // A 0 here means the peer withdrew its request. Requester roles reset to
            // NOT_CONTROLLED and send allow=false. Other roles only record the withdrawal for the
            // confirm dialog.
            0 -> {
                if (CurrentState.isApplyReceiveOrWatchSend()) {
                    LogUtils.logDebug(TAG, "loadingDialog is $loadingDialog")
                    controlState = ControlState.NOT_CONTROLLED
                    DataTransferUtils.sendAllowControl(false)
                    // The withdraw dialog uses an overlay window, so it is shown only when
                    // overlays are open. Otherwise the loading dialog is closed and a toast is
                    // shown instead.
                    if (OverlayCompat.isWindowOverlayOpen2(context)) {
                        if (loadingDialog?.isShowing == true) {
                            loadingDialog?.dismiss()
                            showWithdrawDialog(context)
                        }
                    } else {
                        loadingDialog?.dismissWhenShowing()
                        showSettingsToast(context)
                    }
                } else {
                    shouldShowWithdrawToast = true
                    controlState = ControlState.OTHER_WITHDRAW_REQUEST
                }
            }
            // The peer granted control, so the wait ends and this side moves to
            // REQUESTING_CONTROL.
            2 -> {
                loadingDialog?.dismiss()
                controlState = ControlState.REQUESTING_CONTROL
                StatisticsManager.trackViewerRequestControlSuccess()
            }
            // Incoming requests are handled only when CurrentState.isSendOrWatchReceive() is true;
            // in other roles a 1 is ignored.
            1 -> {
                if (CurrentState.isSendOrWatchReceive()) {
                    // On the self package every request goes through the confirm dialog and
                    // hasShownControlDialog is left unchanged.
                    if (BrandManager.isSelfPackage()) {
                        showControlConfirmDialog(context)
                    } else {
                        // A fresh request replaces any earlier withdrawal, so agreeing in a dialog
                        // opened from here grants control instead of showing the withdraw toast.
                        shouldShowWithdrawToast = false
                        if (OverlayPermissionUtil.hasPermission(context)) {
                            if (!hasShownControlDialog) {
                                DataTransferUtils.sendAllowControl(true)
                                DataTransferUtils.sendRequestControl(2)
                                controlState = ControlState.ALLOWING_CONTROL
                            } else {
                                showControlConfirmDialog(context)
                            }
                        } else {
                            showPermissionDialog(context)
                            // Code 4 tells the requester that permission is missing. Its branch
                            // for 4 closes the loading dialog and shows the hint toast.
                            DataTransferUtils.sendRequestControl(4)
                            controlState = ControlState.NOT_CONTROLLED
                        }
                        // Set even after the permission path, so the next request opens the
                        // confirm dialog instead of granting automatically.
                        hasShownControlDialog = true
                    }
                }
            }
            4 -> {
                loadingDialog?.dismissWhenShowing()
                showHintToast(context)
            }
            3 -> {
                showRejectedToast(context)
            }
        }
    }

    private fun showSettingsToast(context: Context) {
        ToastUtils.showShortToast(context, StringRes.RESUME_ERROR_TIP)
    }

    private fun showHintToast(context: Context) {
        val string = StringBuilder()
        string.append(context.getString(StringRes.RESUME_ERROR_TIP))
            .append(" ")
            .append(context.getString(StringRes.HINT_TRANSFER_CONNECTION_BREAK))
        ToastUtils.showToast(context, string)
    }

    private fun showRejectedToast(context: Context) {
        ToastUtils.showShortToast(context, StringRes.REQ_CONTROL_REJECT)
    }

    fun showRequestControlDialog(activity: Activity) {
        // Replaces any visible request dialog so that two are never stacked.
        securityDialog?.takeIf { it.isShowing }?.dismiss()
        // Once the user ticks the check box and agrees, later calls skip this dialog and send the
        // request at once.
        if (!spNeedShowAllowRequestDialog) {
            sendRequestAndShowLoadingDialog(activity)
            return
        }
        securityDialog = COUISecurityAlertDialogBuilder(
            RoleSwitchDialogUtil.createThemedContext(activity, AppStyles.CHECK_BOX_DIALOG_MESSAGE_MARGIN_TOP_STYLE)
        )
            .v0(false)
            .w0(true)
            .x0(StringRes.DIALOG_NEGATIVE)
            .A0(StringRes.DIALOG_POSITIVE)
            .z0(COUISecurityAlertDialogBuilder.g { which: Int, isCHeck: Boolean ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // isCHeck is the check box state; it is stored only on the positive button, so
                    // declining never turns the dialog off.
                    if (isCHeck) {
                        spNeedShowAllowRequestDialog = false
                    }
                    sendRequestAndShowLoadingDialog(activity)
                }
            })
            .setTitle(StringRes.REQ_CONTROL_DIALOG_TITLE)
            .setMessage(StringRes.REQ_CONTROL_DIALOG_MSG)
            .create().also {
                it.show()
            }
    }


    /**
     * Sends 1 before the loading dialog appears. Cancelling sends 0 so the peer can drop the
     * request, and clears the field so restoreDialogs no longer sees it.
     */
    private fun sendRequestAndShowLoadingDialog(context: Context) {
        LogUtils.logDebug(TAG, "mRequestCheckedDialog")
        DataTransferUtils.sendRequestControl(1)
        controlState = ControlState.REQUESTED_CONTROL
        showLoadingDialog(context, {
            DataTransferUtils.sendRequestControl(0)
            loadingDialog = null
        })
    }

    private fun showLoadingDialog(
        context: Context,
        cancelCallback: (() -> Unit)? = null,
        dismissCallback: (() -> Unit)? = null
    ) {
        // Closes the request dialog that led here and any older loading dialog, so only one
        // loading dialog is tracked.
        securityDialog?.dismiss()
        loadingDialog?.dismiss()
        val themedContext =
            RoleSwitchDialogUtil.createThemedContext(context, AppStyles.CHECK_BOX_DIALOG_MESSAGE_MARGIN_TOP_STYLE)
        loadingDialog = COUIAlertDialogBuilder(
            themedContext,
            AppStyles.ALERT_DIALOG_LOADING_STYLE
        )
            .setPositiveButton(themedContext.getString(android.R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
                // The positive button here is labelled Cancel. Because the dialog cannot be
                // cancelled by back or outside taps, this button is the only way to withdraw.
                cancelCallback?.invoke()
            }
            .setTitle(StringRes.REQ_CONTROL_LOADING_TITLE)
            .setCancelable(false)
            .create().apply {
                setCanceledOnTouchOutside(false)
                setOnDismissListener { dismissCallback?.invoke() }
                show()
                addOnWindowAttachListener()
            }
    }

    private fun showControlConfirmDialog(context: Context) {
        // Saves the uiMode at creation time; the dismiss listener compares it against the uiMode
        // at dismissal.
        val nightMode = context.resources.configuration.uiMode
        controlConfirmDialog?.dismiss()
        controlConfirmDialog = COUIAlertDialogBuilder(
            RoleSwitchDialogUtil.createThemedContext(context, AppStyles.CHECK_BOX_DIALOG_MESSAGE_MARGIN_TOP_STYLE)
        )
            .setTitle(StringRes.CONTROL_DIALOG_TITLE)
            .setPositiveButton(StringRes.COMMON_AGREE) { _, _ ->
                LogUtils.logDebug(
                    TAG,
                    "shouldShowWithdrawToast=" + shouldShowWithdrawToast + " controlState=" + controlState
                )
                // If the requester withdrew while this dialog was open, agreeing only shows a
                // toast and resets state, and sends nothing.
                if (shouldShowWithdrawToast) {
                    ToastUtils.showShortToast(context, StringRes.TRANSFER_PERMISSION_WITHDRAW_TIP)
                    controlState = ControlState.NOT_CONTROLLED
                    shouldShowWithdrawToast = false
                } else {
                    DataTransferUtils.sendAllowControl(true)
                    StatisticsManager.trackSubjectorConfirmGrant()
                    DataTransferUtils.sendRequestControl(2)
                    controlState = ControlState.ALLOWING_CONTROL
                }
            }
            .setNegativeButton(StringRes.COMMON_DENY) { _, _ ->
                DataTransferUtils.sendRequestControl(0)
                // Deny sends 0, which the requester treats as a withdrawal and handles in its own
                // branch for 0.
                controlState = ControlState.NOT_CONTROLLED
                shouldShowWithdrawToast = false
            }
            .setOnDismissListener {
                // A dismissal caused by a night-mode change keeps the flag so the dialog rebuilt
                // by refreshDialogs behaves the same way. Example: 0x21 masks to 0x20 and 0x11
                // masks to 0, so the values differ and the flag is kept.
                if (getNightModeBit(nightMode) == getNightModeBit(context.resources.configuration.uiMode)) {
                    LogUtils.logDebug(TAG, "Night mode not changed, reset shouldShowWithdrawToast.")
                    shouldShowWithdrawToast = false
                }
            }
            .setCancelable(false)
            .create().also {
                // The app overlay window type lets the dialog appear over other apps even when the
                // context is not a visible activity.
                it.window?.setType(WindowManagerCompat.getAppOverlayType())
                it.show()
            }
    }

    private fun showWithdrawDialog(context: Context) {
        // Dismisses an older withdraw dialog and the loading dialog it replaces, so refreshDialogs
        // can call this again without leaving duplicates.
        withdrawDialog?.dismiss()
        loadingDialog?.dismiss()
        withdrawDialog = COUIAlertDialogBuilder(
            RoleSwitchDialogUtil.createThemedContext(context, AppStyles.CHECK_BOX_DIALOG_MESSAGE_MARGIN_TOP_STYLE)
        )
            .setTitle(StringRes.RESUME_ERROR_TIP)
            .setNegativeButton(StringRes.COMMON_CHECK, null)
            .create().also {
                it.window?.setType(WindowManagerCompat.getAppOverlayType())
                it.setCanceledOnTouchOutside(false)
                it.show()
            }
    }

    /**
     * This dialog is not kept in a field, so releaseDialogs and refreshDialogs never reach it.
     */
    fun showPermissionDialog(context: Context) {
        COUIAlertDialogBuilder(
            RoleSwitchDialogUtil.createThemedContext(context, AppStyles.CHECK_BOX_DIALOG_MESSAGE_MARGIN_TOP_STYLE)
        )
            .setTitle(StringRes.COMMON_DIALOG_TITLE)
            .setMessage(StringRes.COMMON_DIALOG_MSG)
            .setPositiveButton(StringRes.DIALOG_POSITIVE) { _, _ ->
                OverlayPermissionUtil.openSettings(context)
            }
            .setNegativeButton(StringRes.DIALOG_NEGATIVE) { _, _ -> }
            .setCancelable(false)
            .create().also { it.window?.setType(WindowManagerCompat.getAppOverlayType()) }
            .show()
    }

    /**
     * Fields are cleared after dismissal so later isShowing checks in restoreDialogs and
     * refreshDialogs see no dialog.
     */
    fun releaseDialogs() {
        securityDialog?.dismiss()
        controlConfirmDialog?.dismiss()
        loadingDialog?.dismiss()
        withdrawDialog?.dismiss()
        securityDialog = null
        controlConfirmDialog = null
        loadingDialog = null
        withdrawDialog = null
    }

    /**
     * Checks whether the confirm dialog is showing before rebuilding either dialog. Only the
     * withdraw and confirm dialogs are rebuilt here; restoreDialogs handles the request and
     * loading dialogs.
     */
    fun refreshDialogs(context: Context) {
        val isControlDialogShowing = controlConfirmDialog?.isShowing == true
        if (withdrawDialog?.isShowing == true) {
            showWithdrawDialog(context)
        }
        if (isControlDialogShowing) {
            showControlConfirmDialog(context)
        }
    }

    private fun getNightModeBit(uiMode: Int): Int {
        // Masks with UI_MODE_NIGHT_YES (0x20), so UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
        // both map to 0.
        return uiMode and Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Same request as sendRequestAndShowLoadingDialog but with no loading dialog, so there is no
     * cancel button that sends 0.
     */
    fun sendRequestControlSilent() {
        LogUtils.logDebug(TAG, "sendRequestControlSilent()")
        DataTransferUtils.sendRequestControl(1)
        controlState = ControlState.REQUESTED_CONTROL
    }

    /**
     * Lets the next request on a non-self package be granted automatically again when overlay
     * permission is present.
     */
    fun resetHasShownControlDialog() {
        hasShownControlDialog = false
    }
}
