/*
 * Request body naming an observer user and two integer subscription values. @SerializedName fixes
 * the JSON keys, and observerUserId defaults to empty.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShareDataRequest(
    @SerializedName("observerUserId") var observerUserId: String = "",
    @SerializedName("subscribeContent") var subscribeContent: Int,
    @SerializedName("fitnessSubscribe") var fitnessSubscribe: Int,
)
