/*
 * Gson request body; fitnessSubscribe has no default, so callers must supply it, and it serializes
 * as subscribeContent.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class FitnessSubscribeRequest(
    @SerializedName("observerUserId") var observerUserId: String = "",
    @SerializedName("subscribeContent")
    var fitnessSubscribe: Int
)
