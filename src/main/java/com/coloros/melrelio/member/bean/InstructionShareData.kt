/*
 * Gson model pairing old and new values for two integer settings, subscribeContent and
 * fitnessSubscribe; all four default to zero.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InstructionShareData constructor(
    @SerializedName("oldSubscribeContent") var oldSubscribeContent: Int = 0,
    @SerializedName("subscribeContent") var subscribeContent: Int = 0,
    @SerializedName("fitnessSubscribe") var fitnessSubscribe: Int = 0,
    @SerializedName("oldFitnessSubscribe") var oldFitnessSubscribe: Int = 0
)
