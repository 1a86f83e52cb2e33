/*
 * Body of notifyPermissionChange, naming the member to remind by clientUserId.
 */
package com.coloros.familyguard.map.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NotifyOpenLocationRequest(
    @SerializedName("clientUserId") val clientUserId: String
)
