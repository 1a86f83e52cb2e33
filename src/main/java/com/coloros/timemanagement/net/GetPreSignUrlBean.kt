/*
 * Request body listing package names for one family; @Keep stops shrinking from renaming it.
 */
package com.coloros.timemanagement.net

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetPreSignUrlBean(
    @SerializedName("packageNameList")
    var list: List<String>,
    @SerializedName("familyId")
    var familyIdBean: Long
)
