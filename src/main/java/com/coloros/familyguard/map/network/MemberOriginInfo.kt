/*
 * Request body for fetchMemberPosition; userId is sent as clientUserId, and Gson leaves out the
 * transient photo and userName.
 */
package com.coloros.familyguard.map.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MemberOriginInfo(
    @SerializedName("familyId") var familyId: Long,
    @SerializedName("clientUserId")  var userId: String,
    @Transient()  var photo: String? = null,
    @Transient() var userName: String? = null
) {

}
