/*
 * Body that uploads hourly app use for a family; the appInfoVOList property is written as
 * "appUsageUploadVOList", not under its own name.
 */
package com.coloros.timemanagement.net

import com.coloros.timemanagement.guareded.UploadAppHourUseInfo
import com.google.gson.annotations.SerializedName

data class UploadAppSettingBean(
    @SerializedName("familyId")
    private val familyId: Long,
    @SerializedName("appUsageUploadVOList")
    private val appInfoVOList: List<UploadAppHourUseInfo>
)
