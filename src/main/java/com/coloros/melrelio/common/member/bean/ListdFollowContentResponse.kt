/*
 * Maps four JSON keys onto mutable fields via Gson; every field has a default, zero or an empty
 * string, so the class can be built without arguments.
 */
package com.coloros.melrelio.common.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ListdFollowContentResponse(
    @SerializedName("familyId")
    var familyId: Long = 0,
    @SerializedName("observerUserId")
    var observerUserId: String = "",
    @SerializedName("subscribeContent")
    var subscribeContent: Int = 0,
    @SerializedName("fitnessSubscribe")
    var fitnessSubscribe: Int = 0
)
