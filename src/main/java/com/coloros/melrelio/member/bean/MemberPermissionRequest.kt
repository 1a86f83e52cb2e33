/*
 * Request body pairing a family ID and user with two integer permission values.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson writes userId under the clientUserId key.
 */
@Keep
data class MemberPermissionRequest(
    @SerializedName("familyId")
    var familyId: Long,
    @SerializedName("clientUserId")
    var userId: String,
    @SerializedName("subscribeContent")
    var subscribeContent: Int,
    @SerializedName("sharedFitness")
    var sharedFitness: Int
)
