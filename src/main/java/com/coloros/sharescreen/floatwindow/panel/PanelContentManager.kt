/*
 * Owns the single bottom-sheet panel shown from the floating window during a screen share, along
 * with the switch holders that the panel and other code read. showBottomPanel inflates the panel,
 * wires the stop-share action, shows it as an overlay and keeps it in dialog. setCanPanelCancel
 * then sets how it can be closed, and dismiss clears it. Stop-share opens a confirmation dialog
 * whose action resets the share state and hangs up. updateSwitchState gathers the toggle, sharing
 * and mirror states, turns them into a mic state with computeMicState and may pass the result to
 * the WebRTC interface. Only showBottomPanel is synchronized.
 */
package com.coloros.sharescreen.floatwindow.panel

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import app.compat.WindowManagerCompat
import app.sharestate.CurrentState
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.ContactsUtil
import com.coloros.sharescreen.common.utils.FoldStateUtil
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.floatwindow.FloatWindowApplication
import com.coloros.sharescreen.floatwindow.floatwindow.FloatWindowManager
import com.coloros.sharescreen.floatwindow.panel.entity.EntranceSwitchRole
import com.coloros.sharescreen.floatwindow.panel.entity.FloatWindowSwitch
import com.coloros.sharescreen.floatwindow.panel.entity.MicSwitch
import com.coloros.sharescreen.floatwindow.panel.entity.ScreenShareSwitch
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.statemanager.StateManager
import com.coloros.sharescreen.statemanager.biz.state.ShareState
import com.coloros.sharescreen.statemanager.datatransfer.VersionSupporter
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIPanelDragListener
import bravonia.BravoNiaDialogHelper
import res.AppLayouts
import res.AppStyles
import res.DimenIds
import res.StringRes2
import res.ViewIds
import screenshare.settings.ScreenShareToggle

object PanelContentManager {
    private const val LOG_TAG = "PanelContentManager"

    /**
     * Invoked from the panel's dismiss listener each time that panel closes, whatever closed it.
     */
    interface DismissCallback {
        fun onDismissed()
    }

    /**
     * updateSwitchState writes this holder's state; release closes the next two holders.
     */
    val switchStateHolder: MicSwitch = MicSwitch()

    val panelEntity: FloatWindowSwitch = FloatWindowSwitch()

    val operateStateHolder: ScreenShareSwitch = ScreenShareSwitch()

    val entranceSwitchRole: EntranceSwitchRole = EntranceSwitchRole()

    /**
     * The panel currently kept; null after dismiss or after its own dismiss listener clears it.
     */
    private var dialog: COUIBottomSheetDialog? = null

    /**
     * Without a stored dialog this only logs. With false, back presses and outside touches no
     * longer close the panel, hideable is set to the opposite of the flag, and the drag listener
     * reports true for dragging while editing.
     */
    private fun setCanPanelCancel(canPanelCancel: Boolean){
        LogUtils.logInfo(LOG_TAG, "setCanPanelCancel() panel=$dialog")
        LogUtils.logDebug(LOG_TAG,"setCanPanelCancel() $canPanelCancel")
        dialog?.apply {
            setCancelable(canPanelCancel)
            setCanceledOnTouchOutside(canPanelCancel)
        }
        (dialog?.behavior as? COUIBottomSheetBehavior<*>)?.apply {
            setHideable(!canPanelCancel)
            setPanelDragListener(object : COUIPanelDragListener {
                override fun onDragWhileEditing(): Boolean = canPanelCancel.not()
            })
        }
    }

    private fun stopShare(){
        LogUtils.logDebug(LOG_TAG, "stopShare()")
        // In the background the panel is closed first; in the foreground it stays under the
        // confirmation dialog.
        if (BaseApplication.instance.isInBackground()) {
            dismiss()
        }
        showFinishDialog()
    }

    fun dismiss() {
        LogUtils.logInfo(LOG_TAG, "dismiss() panel=$dialog")
        LogUtils.logDebug(LOG_TAG, "dismiss()")
        // Cancel flags are restored before closing; dialog is cleared even when nothing was
        // showing.
        setCanPanelCancel(true)
        dialog?.apply {
            dismiss()
        }
        dialog = null
    }

    private fun showFinishDialog(){
        val dialogHelper = BravoNiaDialogHelper
        // Returns early so repeated taps on stop-share don't stack confirmation dialogs.
        if (dialogHelper.isShowing()) {
            return
        }
        val alertDialog = dialogHelper.show(FloatWindowApplication.appContext, null, {
            // Runs on confirmation: share state goes to NONE before the hang-up with END_SHARING.
            CurrentState.setShareState(ShareState.NONE)
            InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.END_SHARING)
        })
        alertDialog?.apply {
            show()
        }
        // The alert dialog, possibly null, is handed to FloatWindowManager.
        FloatWindowManager.setPanelAlertDialog(alertDialog)
    }


    @VisibleForTesting
    fun computeMicState(
        switchOn: Boolean,
        enableOn: Boolean,
        isSharing: Boolean,
        isCurrentMirrorEnabled: Boolean
    ): SwitchState {
        // With switchOn the toggle decides, otherwise the mirror flag does, and sharing overrides
        // both: (true, false, false, true) gives CLOSE, (false, false, false, true) gives OPEN,
        // and any call with isSharing true gives DISABLE.
        val permitStatus = if (switchOn) {
            if (enableOn) SwitchState.OPEN else SwitchState.CLOSE
        } else {
            if (isCurrentMirrorEnabled) SwitchState.OPEN else SwitchState.CLOSE
        }
        val overallOn = if (permitStatus == SwitchState.OPEN) {
            true
        } else {
            false
        }
        LogUtils.logDebug(LOG_TAG, "updateMicState() $isSharing, $overallOn")
        return if (isSharing) SwitchState.DISABLE else if (overallOn) SwitchState.OPEN else SwitchState.CLOSE
    }

    fun release(){
        LogUtils.logDebug(LOG_TAG, "release()")
        // Only the float-window and screen-share holders are closed; the mic holder and entrance
        // role are left as they are.
        PanelSwitchable.PanelSwitchableDefaults.closeSwitch(panelEntity)
        PanelSwitchable.PanelSwitchableDefaults.closeSwitch(operateStateHolder)
    }

    @Synchronized
    fun showBottomPanel(canPanelCancel: Boolean, dismissCallback: DismissCallback?) {
        LogUtils.logInfo(LOG_TAG, "showBottomPanel() panel=$dialog")
        LogUtils.logDebug(LOG_TAG, "showBottomPanel() canCancel=$canPanelCancel, showing=${isPanelShowing()}")
        // A second call while showing only changes the cancel flags and keeps the existing panel
        // and its dismissCallback.
        if (isPanelShowing()) {
            setCanPanelCancel(canPanelCancel)
            LogUtils.logWarn(LOG_TAG, "showBottomPanel() already showing, return")
            return
        }
        // Application context wrapped in the panel theme, since no activity is involved.
        val contextWrap = ContextThemeWrapper(FloatWindowApplication.appContext, AppStyles.CustomCouiPanelStyle)
        val container = LayoutInflater.from(contextWrap).inflate(AppLayouts.layout_screen_share_panel, null)

        val panelContent = container.findViewById<View>(ViewIds.bottom_sheet_panel_content) as TextView
        panelContent.text = contextWrap.getString(
            StringRes2.tv_share_desktop_content,
            ContactsUtil.getDisplayName(contextWrap, CurrentState.localDeviceId, CurrentState.remoteDeviceId)
        )

        // 结束投屏
        val tvStopShare = container.findViewById<TextView>(ViewIds.tv_stop_share)
        tvStopShare.setOnClickListener { stopShare() }

        val btnOperateTrace = container.findViewById<PanelSwitchView>(ViewIds.panel_audio)

        // The audio switch is hidden unless the security page is managed.
        if (!VersionSupporter.isSecurityPageManaged()) {
            btnOperateTrace.visibility = View.GONE
        }

        try {
            // Only fold state 1 gets the extra bottom margin; if the params are not
            // ConstraintLayout params, the cast throws, the warning is logged and the layout stays
            // as inflated.
            if (FoldStateUtil.getFoldState() == 1) {
                val itemDesLayoutParams = tvStopShare.layoutParams as ConstraintLayout.LayoutParams?
                itemDesLayoutParams?.bottomMargin =
                    BaseApplication.appContext.resources.getDimensionPixelSize(DimenIds.stop_share_margin_bottom)
                tvStopShare.layoutParams = itemDesLayoutParams
            }
        } catch (e: ClassCastException) {
            LogUtils.logWarn(LOG_TAG, "class cast to ConstraintLayout.LayoutParams error")
        }

        val bottomDialog = COUIBottomSheetDialog(contextWrap, AppStyles.COUIBottomDialog)
        LogUtils.logInfo(LOG_TAG, "showBottomPanel() create bottomDialog=$bottomDialog")
        bottomDialog.window?.apply {
            // A non-activity context needs an overlay window type for the dialog to be shown at
            // all.
            setType(WindowManagerCompat.getAppOverlayType())
        }
        bottomDialog.setContentView(container)
        bottomDialog.setOnDismissListener {
            LogUtils.logDebug(LOG_TAG, "BottomPanel OnDismiss mBottomSheetDialog=$dialog," +
                    " mBottomSheetDialog?.isShowing=${dialog?.isShowing} bottomDialog=$bottomDialog")
            // The reference is cleared only if the stored dialog is no longer showing, so a newer
            // showing panel stored in its place is kept.
            if (dialog?.isShowing == false) {
                dialog = null
            }
            dismissCallback?.onDismissed()
        }
        bottomDialog.show()
        // Stored before setCanPanelCancel, which acts only on the stored dialog.
        dialog = bottomDialog
        setCanPanelCancel(canPanelCancel)
        LogUtils.logInfo(LOG_TAG, "showBottomPanel() end panel=$dialog")
    }

    /**
     * 更新麦克风开关状态
     *
     * @param isOverall 是否为全量状态
     */
    fun updateSwitchState(isOverall: Boolean = false) {
        // Not a copy: this is the same holder, updated in place.
        val previousSwitchState = switchStateHolder
        val isCurrentScreenShareToggleEnabled = ScreenShareToggle.isEnabled()
        val isSharing = StateManager.instance.isSharing()
        val isCurrentMirrorEnabled = CurrentState.isMirrorEnabled()
        // isOverall is passed as switchOn. With the default false, the mirror flag decides the
        // state, and video is enabled only when the result is OPEN, so a share in progress
        // (DISABLE) turns video off. With true, the screen-share toggle decides and nothing is
        // sent.
        previousSwitchState.state =
            computeMicState(isOverall, isCurrentScreenShareToggleEnabled, isSharing, isCurrentMirrorEnabled)

        if(!isOverall){
            InterfaceManager.webrtcInterface.setVideoEnabled(previousSwitchState.state == SwitchState.OPEN)
        }
    }

    fun isPanelEnabled() = panelEntity.isEnabled()

    /**
     * True only while a stored dialog exists and is showing.
     */
    fun isPanelShowing(): Boolean = dialog?.isShowing == true

    fun resetEntranceRole() {
        // Just notifies the entrance role's listeners; nothing else is reset here.
        entranceSwitchRole.notifyListener()
    }
}
