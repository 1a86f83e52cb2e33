package pushreport

import android.content.Context
import stat.StatUtil

/**
 * Reports the start of a push registration and its result ("0" or "-1", with the error code).
 */
object RegisterReporter {
    @JvmStatic
    fun reportRegisterStart(context: Context) {
        StatUtil.reportKeyCountByDevice(context, "event_push_register_start")
    }

    @JvmStatic
    fun reportRegisterResult(result: String, errorCode: String) {
        StatUtil.reportObjectMap(
            "2018201", "event_push_register_result", mapOf(
                "key_result" to result,
                "key_error_code" to errorCode
            )
        )
    }
}
