package com.coloros.melrelio.detail.bean

import com.google.gson.annotations.SerializedName

/**
 * 上传手机电量
 */
data class UploadBatteryRequest(
    @SerializedName("electricity")
    var electricity: String = "",
)
