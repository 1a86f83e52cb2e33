/*
 * Body that sends a family's AppInfo2 entries under "appInfoVOList", with the id under "familyId".
 */
package com.coloros.timemanagement.net

import com.coloros.timemanagement.guareded.AppInfo2
import com.google.gson.annotations.SerializedName

data class UploadAppLimitBean(
    @SerializedName("appInfoVOList")
    private val list: List<AppInfo2>,
    @SerializedName("familyId")
    private val familyIdBean: Long
)
