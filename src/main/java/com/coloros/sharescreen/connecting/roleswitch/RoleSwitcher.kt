package com.coloros.sharescreen.connecting.roleswitch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.sharestate.CurrentState
import com.coloros.sharescreen.interfacemanager.data.WaitingExtraInfo
import com.coloros.sharescreen.request.RequestRecordInfo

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
}
