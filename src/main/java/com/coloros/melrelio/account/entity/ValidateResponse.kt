package com.coloros.melrelio.account.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * validate link response.
 */
@Keep
data class ValidateResponse(
    @SerializedName("familyId")
    val familyId: Long,
    @SerializedName("familyName")
    val familyName: String,
    @SerializedName("managerUserId")
    val managerUserId: String,
    @SerializedName("managerUserName")
    val managerUserName: String,
    @SerializedName("managerAvatar")
    val managerAvatar: String,
)
