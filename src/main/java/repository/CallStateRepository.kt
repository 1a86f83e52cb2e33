package repository

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.coloros.sharescreen.common.base.BaseApplication

/**
 * The phone's own call state, as the share-screen state manager watches it: listeners on the
 * TelephonyManager for the plain call state or the precise call state, and whether a call is on.
 */
class CallStateRepository private constructor() {

    private val telephony: TelephonyManager
        get() = BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    fun registerCallStateListener(listener: PhoneStateListener) {
        telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    fun unregisterCallStateListener(listener: PhoneStateListener) {
        telephony.listen(listener, PhoneStateListener.LISTEN_NONE)
    }

    fun registerInfoStateListener(listener: PhoneStateListener) {
        telephony.listen(listener, LISTEN_PRECISE_CALL_STATE)
    }

    fun unregisterInfoStateListener(listener: PhoneStateListener) {
        telephony.listen(listener, PhoneStateListener.LISTEN_NONE)
    }

    fun isCallActive(): Boolean {
        return telephony.callState != TelephonyManager.CALL_STATE_IDLE
    }

    companion object {
        /** PhoneStateListener.LISTEN_PRECISE_CALL_STATE, a system-only constant. */
        private const val LISTEN_PRECISE_CALL_STATE = 0x00000800

        val instance: CallStateRepository by lazy { CallStateRepository() }
    }
}
