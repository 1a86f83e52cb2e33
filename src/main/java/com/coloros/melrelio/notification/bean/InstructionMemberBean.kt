/*
 * Holds a member's name and id, current and previous subscription values and a first-share flag,
 * all keyed for Gson. Unlike the other instruction beans, it is not Parcelable.
 */
package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InstructionMemberBean(@SerializedName("memberUsername")var memberUsername: String = "",
                                 @SerializedName("memberUserId")var memberUserId: String = "",
                                 @SerializedName("subscribeContent")var subscribeContent: Int,
                                 @SerializedName("oldSubscribeContent")var oldSubscribeContent: Int,
                                 @SerializedName("fitnessSubscribe")var fitnessSubscribe: Int,
                                 @SerializedName("oldFitnessSubscribe")var oldFitnessSubscribe: Int,
                                 @SerializedName("firstShare")var firstShare: Boolean)
