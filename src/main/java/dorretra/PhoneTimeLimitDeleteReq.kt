package dorretra

import com.coloros.timemanagement.dorretra.bean.IDList
import com.google.gson.annotations.SerializedName

/**
 * 使用手机时长控制删除请求信息
 * @param phoneTimeLimitDelReqVO 需要删除的时间段id列表
 *
 **/
data class PhoneTimeLimitDeleteReq(
    @SerializedName(value = "clientUserId") private val clientUserId: String,
    @SerializedName(value = "phoneTimeLimitDelReqVO") private val phoneTimeLimitDelReqVO: PhoneTimeLimitDelReqVO
) {
    /*
    * @param phoneTimeLimitSettingIds 需要删除的时间段id列表
    */
    data class PhoneTimeLimitDelReqVO(
        @SerializedName(value = "phoneTimeLimitSettingIds") private val phoneTimeLimitSettingIds: IDList,
    )
}
