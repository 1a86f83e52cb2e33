package family.restriction

import com.google.gson.annotations.SerializedName

/**
 * Description 单个设置时间段请求对象
 */
data class RestrictionPeriodSettingDetail(
    // 限制时段开关
    @SerializedName("restrictionPeriodSwitch")
    var restrictionPeriodSwitch: Int? = 0,
    // 限制开始时间
    @SerializedName("restrictionStartTime")
    var restrictionStartTime: Int? = 0,
    // 限制结束时间
    @SerializedName("restrictionEndTime")
    var restrictionEndTime: Int? = 0,
    // 限制天
    @SerializedName("limitDayOfWeek")
    var limitDayOfWeek: Int? = 0,
    // icon
    @SerializedName("iconServer")
    var iconServer: String? = "",
    // app信息列表
    @SerializedName("appInfoList")
    var appInfoList: List<RestrictionPeriodAppInfo>? = null
)
