/*
 * Holds a member's battery reading as Gson parses it from JSON. toString prints only electricity,
 * waitting and delayMillis, and leaves out clientUserId and uploadTime.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 成员电力统计
 */
@Keep
class MemberBatteryResponse {
    @SerializedName("delayMillis")
    var delayMillis: Long = 0
    @SerializedName("electricity")
    var electricity: String? = null
    @SerializedName("waitting")
    var waitting: Boolean = false
    @SerializedName("clientUserId")
    var clientUserId = ""
    @SerializedName("uploadTime")
    var uploadTime: Long = -1

    override fun toString(): String {
        return "electricity = $electricity waitting = $waitting delayMillis = $delayMillis"
    }
}
