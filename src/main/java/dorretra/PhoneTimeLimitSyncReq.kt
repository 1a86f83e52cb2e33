package dorretra

import com.google.gson.annotations.SerializedName

/**
 * 使用手机时长控制同步请求信息
 *
 **/
data class PhoneTimeLimitSyncReq(
    @SerializedName(value = "phoneTimeLimitSettingList") var phoneTimeLimitSettingList: List<Any?>
)
