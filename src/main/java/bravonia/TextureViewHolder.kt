/*
 * Holds one shared texture view and restarts the initiator's network timers from waiting
 * information. applyWaitingInfo cancels the current timers, queries the result and starts an
 * accept timeout. releaseRenderer frees the held view and clears the reference.
 */
package bravonia

import com.coloros.sharescreen.common.widget.AutoSizeTextureView
import com.coloros.sharescreen.connecting.initiator.netrequest.InitiatorNetRequest
import com.coloros.sharescreen.interfacemanager.data.WaitingExtraInfo

object TextureViewHolder {

    var textureView: AutoSizeTextureView? = null

    fun applyWaitingInfo(waitingExtraInfo: WaitingExtraInfo) {
        InitiatorNetRequest.getInstance().cancelTimers()
        // A nonzero callType gives a fixed 60 seconds and also a 30000 ms push timeout. Otherwise
        // sessionType is used as the seconds, e.g. 45 gives a 45000 ms accept timeout.
        val time = if (waitingExtraInfo.callType != 0) {
            InitiatorNetRequest.getInstance().queryResult(
                true,
                waitingExtraInfo.sessionType,
                listOf(4)
            )
            InitiatorNetRequest.getInstance().startReceiverReceivePushTimeoutTimer(30000L)
            60
        } else {
            InitiatorNetRequest.getInstance().queryResult(
                false, waitingExtraInfo.sessionType, listOf(4)
            )
            waitingExtraInfo.sessionType
        }
        InitiatorNetRequest.getInstance().startReceiverAcceptTimeoutTimer(
            time * 1000L
        )
    }

    fun releaseRenderer() {
        textureView?.release()
        textureView = null
    }

}
