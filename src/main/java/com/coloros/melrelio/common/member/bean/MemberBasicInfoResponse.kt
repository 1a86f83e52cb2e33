/*
 * Holds one family member's profile as returned by the server and parsed by Gson, with each
 * @SerializedName key mapped onto a Kotlin property. Because every constructor parameter has a
 * default, a no-argument constructor exists, so any key missing from the JSON keeps its default
 * here. familyId and userId carry no annotation and match JSON keys by their own names.
 */
package com.coloros.melrelio.common.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MemberBasicInfoResponse(
    var familyId: String = "",
    var userId: String = "",
    @SerializedName("username")
    var userName: String? = "",
    @SerializedName("accountName")
    var accountName: String? = "",
    @SerializedName("avatarUrl")
    var userPhoto: String? = "",
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("oauthMobile")
    var heytapPhone: String? = null,
    @SerializedName("electricity")
    var electricity: String = "",
    @SerializedName("subscribeContent")
    var subscribeContent: Int = 0,
    @SerializedName("isLeave")
    var leaveFence: Boolean = false,
    @SerializedName("leaveTime")
    var leaveTime: Long = 0,
    @SerializedName("usableContent")
    var usableContent: Int = 1048559,
    @SerializedName("osVersion")
    var osVersion: String = "",
    @SerializedName("isChild")
    var isChild: Boolean = false,
    @SerializedName("guardianUserId")
    var guardianUserId: String? = null,
    @SerializedName("sharedFitness")
    var sharedFitness: Int = 0,
    @SerializedName("fitnessBindOpenId")
    var fitnessBindOpenId: String = "",
    @SerializedName("brand")
    var brand: String = "",
) {
    companion object {
        /**
         * A sentinel of -1, which is distinct from the subscribeContent field's own default of 0.
         */
        const val DEFAULT_SUBSCRIBE_CONTENT = -1
    }
}
