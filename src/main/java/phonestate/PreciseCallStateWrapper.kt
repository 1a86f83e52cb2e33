/*
 * Reads the platform's precise call state constants for active, holding and waiting by reflection,
 * once, when the object is first used. Any constant that cannot be read keeps its built-in
 * default. InfoStateListener uses these three values to decide whether a call counts as speaking.
 */
package phonestate

import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ReflectUtils

object PreciseCallStateWrapper {

    private const val TAG = "PreciseCallStateWrapper"

    // fallback values, replaced by the platform constants when reflection succeeds
    var activeState: Int = 1
        private set

    var holdingState: Int = 2
        private set

    var waitingState: Int = 6
        private set

    /**
     * Each constant is looked up on its own. If only HOLDING comes back null, for example,
     * holdingState stays 2 while active and waiting take the platform values.
     */
    init {
        val activeObj = ReflectUtils.getStaticFieldValueByName(
            "android.telephony.PreciseCallState",
            "PRECISE_CALL_STATE_ACTIVE")
        LogUtils.logDebug(TAG, "active obj = $activeObj")
        if (activeObj != null) {
            activeState = activeObj as Int
        }
        val holdingObj = ReflectUtils.getStaticFieldValueByName(
            "android.telephony.PreciseCallState",
            "PRECISE_CALL_STATE_HOLDING")
        LogUtils.logDebug(TAG, "holding obj = $holdingObj")
        if (holdingObj != null) {
            holdingState = holdingObj as Int
        }
        val waitingObj = ReflectUtils.getStaticFieldValueByName(
            "android.telephony.PreciseCallState",
            "PRECISE_CALL_STATE_WAITING")
        LogUtils.logDebug(TAG, "waiting obj = $waitingObj")
        if (waitingObj != null) {
            waitingState = waitingObj as Int
        }
    }
}
