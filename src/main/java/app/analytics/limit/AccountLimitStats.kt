/*
 * Sends three analytics events through StatUtil.reportObjectMap, each with the same first argument
 * "2018201", its own event name and a map whose "key_source" entry is the caller's source. logSet
 * adds "key_value", and logApplyResult adds "key_result" as an integer, 1 for true and 0 for
 * false.
 */
package app.analytics.limit

import stat.StatUtil

object AccountLimitStats {
    @JvmStatic
    fun logShowApply(source: Int) {
        StatUtil.reportObjectMap(
            "2018201",
            "event_account_limit_show_apply",
            mapOf(
                "key_source" to source
            ).toMap()
        )
    }

    @JvmStatic
    fun logSet(source: Int, value: Int) {
        StatUtil.reportObjectMap(
            "2018201",
            "event_account_limit_set",
            mapOf(
                "key_source" to source,
                "key_value" to value,
            ).toMap()
        )
    }

    @JvmStatic
    fun logApplyResult(
        source: Int,
        result: Boolean,
    ) {
        StatUtil.reportObjectMap(
            "2018201",
            "event_account_limit_apply_res",
            mapOf(
                "key_source" to source,
                "key_result" to if (result) 1 else 0,
            ).toMap()
        )
    }
}
