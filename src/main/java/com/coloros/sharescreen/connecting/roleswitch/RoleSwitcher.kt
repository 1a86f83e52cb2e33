package com.coloros.sharescreen.connecting.roleswitch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.sharestate.CurrentState
import app.sharestate.ShareTypes
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.data.WaitingExtraInfo
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.statemanager.StateManager

/**
 * Keeps the waiting details of the current share request (who, which room), so that a role swap
 * can show the waiting side with them.
 */
object RoleSwitcher {
    var waitingExtraInfo: WaitingExtraInfo? = null

    /**
     * The waiting details of the request this phone received: the inviter's number, the name
     * shown for them and the room, with the same call and session values as the initiator's
     * waiting screen.
     */
    fun createWaitingExtraInfo(): WaitingExtraInfo {
        val request = RequestRecordInfo.pushReceiveInfo
        return WaitingExtraInfo(request.mobile, CurrentState.localDeviceId, "", request.roomId, 1, 300, 0).also {
            waitingExtraInfo = it
        }
    }

    /**
     * Opens the initiator's waiting screen for an SDK caller's request, with the caller's extras.
     */
    fun jumpWaiting(context: Context, extras: Bundle, packageName: String) {
        context.startActivity(Intent("sharescreen.intent.action.initiator.WAITING").setPackage(packageName).putExtras(extras))
    }

    /**
     * Opens the answer screen for an SDK caller's incoming request, with the caller's extras.
     */
    fun jumpInCalling(context: Context, extras: Bundle, packageName: String) {
        context.startActivity(Intent("sharescreen.intent.action.IN_CALLING").setPackage(packageName).putExtras(extras))
    }

    /** When the last role swap took effect (0: none yet this process). */
    private var lastSwitchTime = 0L

    /** Another swap may be asked for only SWITCH_COOLDOWN_MS after the last one took effect. */
    fun isCooldownPassed(): Boolean =
        lastSwitchTime == 0L || System.currentTimeMillis() - lastSwitchTime >= SWITCH_COOLDOWN_MS

    fun updateSwitchTime() {
        lastSwitchTime = System.currentTimeMillis()
    }

    /**
     * This phone becomes the sharing side: a viewer's share type turns into the other side's, the
     * screen-capture grant held for the swap starts the capture, and the session's listeners hear
     * that the swap succeeded.
     */
    fun switchRoleToProjector() {
        if (CurrentState.isApplyReceiveOrWatchSend()) {
            CurrentState.setShareType(ShareTypes.getOppositeShareType())
        }
        SwitchIntentHolder.intent?.let { InterfaceManager.webrtcInterface.requestMediaProjection(it) }
        updateSwitchTime()
        StateManager.instance.endOrtcSession()
    }

    /**
     * The other side asks to swap roles: its name in the question; agreeing confirms the swap to
     * the session's screens (they start sharing this screen), refusing answers no to the other side.
     */
    fun showSwitchRequestDialog(context: Context, name: String, isOverlay: Boolean) {
        RoleSwitchDialogUtil.showReceiveSwitchDialog(
            context,
            name,
            { StateManager.instance.startOrtc() },
            { InterfaceManager.webrtcInterface.setFrontCamera(false) },
            null,
            isOverlay
        )
    }

    private const val SWITCH_COOLDOWN_MS = 5000L
}
