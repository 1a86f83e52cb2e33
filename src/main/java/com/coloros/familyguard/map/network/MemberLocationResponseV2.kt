/*
 * Holds a member's position reply and decodes its lackOfCapacity bit mask into per-capacity
 * checks.
 */
package com.coloros.familyguard.map.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MemberLocationResponseV2(
    @SerializedName("position") var position: String? = "",
    @SerializedName("clientUserId") var clientUserId: String = "",
    @SerializedName("uploadTime") var uploadTime: Long = 0,
    @SerializedName("waiting") var waiting: Boolean = false,
    @SerializedName("delayMillis") var delayMillis: Long? = 0,
    @SerializedName("lackOfCapacity") var lackOfCapacity: Int,
    @SerializedName("isPollingTimeout") var isPollingTimeout: Boolean?,
    @SerializedName("isInstructionSuccess") var isInstructionSuccess: Boolean?
) {

    /**
     * The flag values are 1, 2 and 4, one bit each, so several can be set at once.
     */
    companion object {
        /**
         * 定位服务未开启
         */
        const val LACK_LOCATION_SERVICE_PERMISSION = 0b00000001

        /**
         * 缺少定位权限
         */
        const val LACK_LOCATION_PERMISSION = 0x00000002

        /**
         * 缺少后台定位权限
         */
        const val LACK_BACKGROUND_LOCATION_PERMISSION = 0b000000000000000000000000000100

    }

    /**
     * Each check tests one bit; for lackOfCapacity = 6, the two permission checks are true and
     * this one is false.
     */
    fun lackLocationServiceOpen(): Boolean {
        return (lackOfCapacity and LACK_LOCATION_SERVICE_PERMISSION) != 0
    }

    fun lackLocationPermission(): Boolean {
        return (lackOfCapacity and LACK_LOCATION_PERMISSION) != 0
    }

    fun lackBackGroundLocationPermission(): Boolean {
        return (lackOfCapacity and LACK_BACKGROUND_LOCATION_PERMISSION) != 0
    }

    /**
     * True only when no bit at all is set, including bits beyond the three named flags.
     */
    fun noLack(): Boolean {
        return this.lackOfCapacity == 0
    }

}
