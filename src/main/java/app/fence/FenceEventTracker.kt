/*
 * Reports fence lifecycle and location-upload events through StatUtil.reportObjectMap, all under
 * the same "2018201" id with an event name and a map of string values. Numeric arguments are
 * turned into strings first. trackLocationUpload also adds the AMap location type, accuracy, trust
 * level and coordinate type when a location is passed.
 */
package app.fence

import com.amap.api.location.AMapLocation
import stat.StatUtil

object FenceEventTracker {
    @JvmStatic
    fun trackFenceAdd(fenceId: String, location: String, radius: String, expire: String) {
        StatUtil.reportObjectMap(
            "2018201", "event_fence_add", mapOf(
                "key_id" to fenceId,
                "key_location" to location,
                "key_radius" to radius,
                "key_expire" to expire
            )
        )
    }

    @JvmStatic
    fun trackFenceRemove(fenceId: String) {
        StatUtil.reportObjectMap(
            "2018201", "event_fence_remove", mapOf(
                "key_id" to fenceId
            )
        )
    }

    @JvmStatic
    fun trackFenceTrigger(fenceId: String, enter: String) {
        StatUtil.reportObjectMap(
            "2018201", "event_fence_trigger", mapOf(
                "key_id" to fenceId,
                "key_enter" to enter
            )
        )
    }

    @JvmStatic
    fun trackFenceUpload(fenceId: String, enter: String, result: Int) {
        StatUtil.reportObjectMap(
            "2018201", "event_fence_upload", mapOf(
                "key_id" to fenceId,
                "key_enter" to enter,
                "key_result" to result.toString()
            )
        )
    }

    @JvmStatic
    fun trackLocationUpload(
        result: Int, instructionId: String, location: String,
        status: Int, code: Int, amap: AMapLocation? = null
    ) {
        // The map is mutable so the optional AMap keys can be added before reporting; without amap
        // only these five keys are sent.
        val map = mutableMapOf(
            "key_result" to result.toString(),
            "key_id" to instructionId,
            "key_location" to location,
            "key_status" to status.toString(),
            "key_code" to code.toString()
        )
        // 附加高德定位信息（如有）
        if (amap != null) {
            map["key_loc_type"] = amap.locationType.toString()
            map["key_loc_accu"] = amap.accuracy.toString()
            map["key_loc_trust"] = amap.trustedLevel.toString()
            map["key_loc_coord"] = amap.coordType.toString()
        }
        // toMap hands a read-only copy to the reporter.
        StatUtil.reportObjectMap("2018201", "event_location_upload", map.toMap())
    }
}
