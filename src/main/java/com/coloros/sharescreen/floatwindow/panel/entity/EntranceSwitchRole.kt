/*
 * Provides the panel entrance that confirms and starts a role switch. refresh opens an overlay
 * confirmation dialog whose positive button runs ensuredToSwitchRole, which needs a network and
 * the send-or-watch-receive state before it turns notices off, turns the speaker on and shows
 * loading UI. Support comes from VersionSupporter, and notifyListener asks the registered listener
 * to re-check it.
 */
package com.coloros.sharescreen.floatwindow.panel.entity

import app.sharestate.CurrentState
import app.compat.WindowManagerCompat
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.NetworkUtils
import com.coloros.sharescreen.common.utils.ToastUtils
import com.coloros.sharescreen.connecting.roleswitch.RoleSwitchDialogUtil
import com.coloros.sharescreen.floatwindow.FloatWindowApplication
import com.coloros.sharescreen.floatwindow.floatwindow.FloatWindowManager
import com.coloros.sharescreen.floatwindow.panel.SupportEntrance
import com.coloros.sharescreen.floatwindow.panel.SupportEntrance.SupportChangeListener
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.statemanager.StateManager
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferUtils
import com.coloros.sharescreen.statemanager.datatransfer.VersionSupporter
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import res.AppStyles
import res.StringRes2
import overlay.compat.OverlayCompat

class EntranceSwitchRole : SupportEntrance {
    private var supportChangeListener: SupportChangeListener? = null

    override val name: Int get() = StringRes2.switch_role

    /**
     * Entering the entrance loads no data; it logs and opens the confirmation dialog, so each call
     * shows a new dialog.
     */
    override fun refresh() {
        LogUtils.logDebug(TAG, "doEnter")
        showConfirmDialog()
    }

    override fun setOnSupportChangeListener(listener: SupportChangeListener?) {
        supportChangeListener = listener
    }

    override fun getSupportChangeListener(): SupportChangeListener? = supportChangeListener

    override fun isSupported(): Boolean {
        return VersionSupporter.isSwitchRoleSupported()
    }

    /**
     * The dialog is built on a themed application context. Because it is not cancelable, the back
     * key and outside taps do not close it; only its two buttons do.
     */
    private fun showConfirmDialog() {
        val builder = COUIAlertDialogBuilder(
            RoleSwitchDialogUtil.createThemedContext(FloatWindowApplication.appContext, AppStyles.dialog_theme)
        )
        val dialog = builder.setTitle(StringRes2.switch_role_dialog_title)
            .setPositiveButton(StringRes2.switch_role_confirm) { _,_ -> ensuredToSwitchRole() }
            .setNegativeButton(StringRes2.cancel, null)
            .setCancelable(false)
            .create()
        // The overlay window type lets the dialog show from a non-activity context, and it must be
        // set before show.
        dialog.window?.setType(WindowManagerCompat.getAppOverlayType())
        dialog.show()
        FloatWindowManager.setPanelAlertDialog(dialog)
    }

    private fun ensuredToSwitchRole() {
        LogUtils.logDebug(TAG, "ensuredToSwitchRole()")
        // Without a network a toast is shown and no state is changed.
        if (!NetworkUtils.isNetworkConnected(FloatWindowApplication.appContext)) {
            ToastUtils.showShortToast(FloatWindowApplication.appContext, StringRes2.network_unavailable)
            return
        }
        if (CurrentState.isConnected()) {
            LogUtils.logDebug(TAG, "in reconnecting")
        }
        if (CurrentState.isSendOrWatchReceive()) {
            StateManager.instance.setNoticeFlag(false)
            InterfaceManager.webrtcInterface.setSpeakerOn(true)
            // With overlay permission, the loading dialog's callback shows the requested toast and
            // sends the second switch-role message. Without it, only a hint is shown and no
            // message is sent from here.
            if (OverlayCompat.isWindowOverlayOpen2(FloatWindowApplication.appContext)) {
                // the callback is passed in place, a defaulted parameter follows it
                RoleSwitchDialogUtil.showCancelLoadingDialog(FloatWindowApplication.appContext, {
                    ToastUtils.showShortToast(FloatWindowApplication.appContext, StringRes2.switch_role_requested)
                    DataTransferUtils.sendSwitchRoleSecond()
                })
            } else {
                RoleSwitchDialogUtil.showCancelLoadingHint(FloatWindowApplication.appContext)
            }
        } else {
            LogUtils.logWarning(TAG, "this side is not projector, return")
        }
    }

    /**
     * Callers use this when switch-role support may have changed; with no listener registered it
     * does nothing.
     */
    fun notifyListener() {
        supportChangeListener?.onSupportChanged()
    }

    companion object {
        private const val TAG = "EntranceSwitchRole"
    }
}
