package com.coloros.familyguard.common.groupmanager.data

import com.google.gson.annotations.SerializedName

/**
 * Validate response
 * @property familyId Long
 * @property familyName String
 * @property managerUserId String
 * @property managerUserName String
 * @property managerAvatar String
 */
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
    val managerAvatar: String
)
