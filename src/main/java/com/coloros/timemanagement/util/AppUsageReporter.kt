/*
 * Reports one app-usage upload result to statistics, with the count, instruction id, status and
 * error code each converted to a string value in the map.
 */
package com.coloros.timemanagement.util

import stat.StatUtil

/**
 * APP使用时长上报
 */
object AppUsageReporter {
    @JvmStatic
    fun uploadAppUsage(count: Int, instructionId: String, status: Int, errorCode: Int) {
        val map = mutableMapOf<String, String>()
        map["key_result"] = count.toString()
        map["key_id"] = instructionId
        map["key_status"] = status.toString()
        map["key_code"] = errorCode.toString()

        StatUtil.reportObjectMap("2018201", "event_appusage_upload", map.toMap())
    }
}
