/*
 * Request body whose familyIdBean property is written under the JSON key "familyId".
 */
package com.coloros.timemanagement.net

import com.google.gson.annotations.SerializedName

data class FamilyIdBean(
    @SerializedName("familyId")
    private val familyIdBean: Long,
    @SerializedName("clientUserId")
    private val clientUserId: String
)
