/*
 * Request body for Gson with fixed JSON keys, tied to an instructionId: an integer lack code
 * (default 0) and four boolean checks that default to true; capacityLackAll has no
 * @SerializedName, so it is written under its property name.
 */
package com.coloros.melrelio.health.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HealthDataCapacityLackRequestBean(
    @SerializedName("fitnessCapacityLack")
    var fitnessCapacityLack: Int = 0,
    @SerializedName("fitnessAppInstalled")
    var fitnessAppInstalled: Boolean = true,
    @SerializedName("fitnessAppVersionCheck")
    var fitnessAppVersionCheck: Boolean = true,
    @SerializedName("fitnessAppLogin")
    var fitnessAppLogin: Boolean = true,
    @SerializedName("fitnessAuth")
    var fitnessAuth: Boolean = true,
    @SerializedName("instructionId")
    var instructionId: String,
    var capacityLackAll: Boolean = false,
)
