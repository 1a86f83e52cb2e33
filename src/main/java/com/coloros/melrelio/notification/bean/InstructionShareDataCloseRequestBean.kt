/*
 * Gson request body carrying current and previous subscription content codes, plus a fitness
 * subscription value and the changed fitness content, all as integers.
 */
package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InstructionShareDataCloseRequestBean(
    @SerializedName("subscribeContent") var subscribeContent: Int,
    @SerializedName("oldSubscribeContent") var oldSubscribeContent: Int,

    @SerializedName("fitnessSubscribe") var fitnessSubscribe: Int,
    @SerializedName("fitnessChangedContent") var fitnessChangedContent: Int
)
