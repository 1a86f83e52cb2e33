package trace

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

/**
 * A trace line for each guardian decision relayed to the phone's wellbeing settings, under its
 * event key with the instruction's data and ids.
 */
object AuthNativeTrace {
    private const val TAG = "AuthNativeTrace"

    fun log(context: Context, key: String, vararg values: String?) {
        AppLog.d(TAG, "$key ${values.joinToString(", ")}")
    }
}
