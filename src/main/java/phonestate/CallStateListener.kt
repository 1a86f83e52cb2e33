package phonestate

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason

/**
 * 用于监听本地通话状态。
 */
class CallStateListener : PhoneStateListener() {

    private val tag = "MyPhoneStateListener"

    /**
     * Idle and ringing states are only logged. Every OFFHOOK callback, which means a call is
     * dialing, active or on hold, ends the current WebRTC session with reason SELF_INCALL.
     */
    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        super.onCallStateChanged(state, phoneNumber)
        LogUtils.logDebug(tag, "onCallStateChanged = $state")
        when (state) {
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                //通话中
                InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.SELF_INCALL)
            }
        }
    }
}
