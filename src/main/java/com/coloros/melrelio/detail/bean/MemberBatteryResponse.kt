/*
 * Holds one member's battery reading, filled by Gson from the JSON keys named on each field;
 * toString prints only electricity, waitting and delayMillis.
 */
package com.coloros.melrelio.detail.bean

import com.google.gson.annotations.SerializedName

/**
 * 成员电量信息
 */
class MemberBatteryResponse {
    @SerializedName("delayMillis")
    var delayMillis: Long = 0L

    @SerializedName("electricity")
    var electricity: String? = null

    @SerializedName("waitting")
    var waitting: Boolean = false

    @SerializedName("clientUserId")
    var clientUserId: String = ""

    /**
     * Stays -1 when the JSON has no uploadTime key.
     */
    @SerializedName("uploadTime")
    var uploadTime: Long = -1

    override fun toString(): String {
        return "electricity = $electricity waitting = $waitting delayMillis = $delayMillis"
    }
}
