package record

import android.content.Context
import stat.StatUtil

/**
 * The requests that the guarded phone relayed for the wellbeing app are kept by kind
 * (send_disabled_time, send_add_app_limit, ...) with their instruction id until their result is
 * known; the result is then counted as a statistics event and the record cleared.
 */
object PreferenceUtil {
    private const val PREFS = "time_management_send_record"
    private const val SUFFIX_INSTRUCTION = "_instruction"
    private const val SUFFIX_TIME = "_time"

    @JvmStatic
    fun saveSendRecord(context: Context, key: String, data: String?, instructionId: String?) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(key, data)
            .putString(key + SUFFIX_INSTRUCTION, instructionId)
            .putLong(key + SUFFIX_TIME, System.currentTimeMillis())
            .apply()
    }

    @JvmStatic
    fun reportEvent(context: Context, key: String) {
        StatUtil.reportKeyCountByDevice(context, key)
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .remove(key)
            .remove(key + SUFFIX_INSTRUCTION)
            .remove(key + SUFFIX_TIME)
            .apply()
    }
}
