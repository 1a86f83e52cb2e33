package dorretra

import com.google.gson.annotations.SerializedName

/**
 * 使用手机时长控制查询请求信息
 *
 **/
data class DorreTraQueryReq(
    @SerializedName(value = "clientUserId") private val clientUserId: String,
)
