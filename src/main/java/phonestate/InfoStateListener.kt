/*
 * Tracks this device's foreground and background precise call states. It posts
 * THIS_SIDE_CALL_STATE_CHANGED to StateManager only when the combined speaking flag flips. Each
 * callback snapshots the flag, copies in the new states and compares the two flags. clearState
 * sets both states to 0, so the next callback is compared against those zeroed values.
 */
package phonestate

import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason
import com.coloros.sharescreen.statemanager.StateManager
import com.oplus.compat.telephony.PhoneStateListenerNative
import com.oplus.compat.telephony.PreciseCallStateNative

/**
 * 用于监听本机电话信息通话状态。
 */
class InfoStateListener : PhoneStateListenerNative() {

    private val tag = "InfoStateListener"
    private var foregroundState = 0
    private var backgroundState = 0

    /**
     * Clear info state.
     */
    fun clearState() {
        LogUtils.logDebug(tag, "clear info state")
        foregroundState = 0
        backgroundState = 0
    }

    /**
     * True if either the foreground or the background call counts as speaking.
     */
    fun isSpeaking(): Boolean {
        LogUtils.logDebug(tag, "getSpeakingState() $foregroundState, $backgroundState")
        return isSpeakingState(foregroundState) || isSpeakingState(backgroundState)
    }

    /**
     * @param preciseCallState the [PreciseCallStateNative]
     */
    override fun onPreciseCallStateChanged(preciseCallState: PreciseCallStateNative?) {
        // Taken before the fields change, so a notice is posted only on a transition and not on
        // every callback.
        val lastSpeakingState = this.isSpeaking()
        LogUtils.logDebug(
            tag,
            "on info state changed: ${preciseCallState?.ringingCallState}, " +
                    "${preciseCallState?.foregroundCallState}, " +
                    "${preciseCallState?.backgroundCallState}, " +
                    "lastSpeakingState=$lastSpeakingState"
        )
        // A null argument leaves both fields as they were, so the comparison below sees no change
        // and nothing is posted.
        preciseCallState?.run {
            foregroundState = foregroundCallState
        }
        preciseCallState?.run {
            backgroundState = backgroundCallState
        }
        // For example, foreground moving from active to idle with the background idle turns true
        // into false, so a notice is posted.
        if (isSpeaking() != lastSpeakingState) {
            // Phone call status changed.
            StateManager.instance.notifyNotice(NoticeReason.THIS_SIDE_CALL_STATE_CHANGED)
        }
    }

    /**
     * Active, waiting and holding count as speaking. The values come from PreciseCallStateWrapper,
     * which may hold platform values read at runtime.
     */
    private fun isSpeakingState(state: Int): Boolean {
        return state == PreciseCallStateWrapper.activeState ||
                state == PreciseCallStateWrapper.waitingState ||
                state == PreciseCallStateWrapper.holdingState
    }
}
