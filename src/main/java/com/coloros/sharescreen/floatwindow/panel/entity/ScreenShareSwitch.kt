/*
 * Holds the allow-control switch and the dialog that grants control. changeState acts only on OPEN
 * requests: it shows a permission dialog when the app is not the self package and lacks overlay
 * permission, and a confirmation dialog otherwise, then tracks a grant statistic for any request.
 * Confirming moves the state from CLOSE to OPEN and calls notifyStateChanged, which sends the
 * allow-control flag and, on CLOSE, makes the panel show. The setter alone only notifies the
 * listener, so callers must call notifyStateChanged to send the state.
 */
package com.coloros.sharescreen.floatwindow.panel.entity

import app.compat.BrandManager
import app.compat.WindowManagerCompat
import overlay.compat.OverlayCompat
import com.coloros.sharescreen.common.statistics.StatisticsManager
import com.coloros.sharescreen.common.utils.ChangeListener
import com.coloros.sharescreen.connecting.roleswitch.RoleSwitchDialogUtil
import com.coloros.sharescreen.floatwindow.FloatWindowApplication
import com.coloros.sharescreen.floatwindow.floatwindow.FloatWindowManager
import com.coloros.sharescreen.floatwindow.panel.PanelSwitchable
import com.coloros.sharescreen.floatwindow.panel.SwitchState
import com.coloros.sharescreen.sharing.view.ControlStateManager
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferUtils
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import res.AppStyles
import res.FloatResources
import res.StringRes2

class ScreenShareSwitch: PanelSwitchable {

    private var switchState = SwitchState.CLOSE
    private var switchStateListener: ChangeListener<SwitchState>? = null

    override var state: SwitchState
    get() = switchState

    set(value) {
        // A write of the current value is dropped, so the listener sees only real changes.
        if (this.switchState != value) {
            this.switchState = value
            switchStateListener?.accept(switchState)
        }
    }

    override val name: Int get() = StringRes2.allow_control

    override val openIcon: Int get() = FloatResources.ic_control_open

    override val closeIcon: Int get() = FloatResources.ic_control_close

    override val openIconAlt: Int get() = FloatResources.ic_control_close

    override fun setOnSwitchStateChangeListener(listener: com.coloros.sharescreen.common.utils.ChangeListener<SwitchState>?) {
        this.switchStateListener = listener
    }

    override fun isActive(): Boolean {
        return true
    }

    override fun getSwitchStateChangeListener() = switchStateListener

    override fun notifyStateChanged() {
        if (switchState == SwitchState.CLOSE) {
            FloatWindowManager.setPanelShowing(true)
        }
        DataTransferUtils.sendAllowControl(switchState == SwitchState.OPEN)
    }

    /**
     * A CLOSE request shows no dialog and leaves the state unchanged here; the grant statistic
     * below is tracked for every request.
     */
    override fun changeState(state: SwitchState) {
        if (state == SwitchState.OPEN) {
            // The self package skips the overlay check and goes straight to the confirmation
            // dialog.
            if (!BrandManager.isSelfPackage()) {
                if (!OverlayCompat.isWindowOverlayOpen2(FloatWindowApplication.appContext)) {
                    ControlStateManager.showPermissionDialog(FloatWindowApplication.appContext)
                } else {
                    showSwitchDialog()
                }
            } else {
                showSwitchDialog()
            }
        }
        StatisticsManager.trackSubjectorGrantOperation()
    }

    private fun showSwitchDialog() {
        val builder = COUIAlertDialogBuilder(
            RoleSwitchDialogUtil.createThemedContext(FloatWindowApplication.appContext, AppStyles.dialog_theme)
        )
        val dialog = builder.setTitle(StringRes2.allow_control_dialog_title)
            .setPositiveButton(StringRes2.allow_control_confirm) { _,_ ->
                if (state == SwitchState.CLOSE) {
                    state = SwitchState.OPEN
                    notifyStateChanged()
                    StatisticsManager.trackSubjectorConfirmGrant()
                }
            }.setNegativeButton(StringRes2.cancel) { _,_ ->
                if (state == SwitchState.OPEN) {
                    DataTransferUtils.sendAllowControl(false)
                }
            }.setCancelable(false)
            .create()
        dialog.window?.setType(WindowManagerCompat.getAppOverlayType())
        dialog.show()
        FloatWindowManager.setPanelAlertDialog(dialog)
    }
}
