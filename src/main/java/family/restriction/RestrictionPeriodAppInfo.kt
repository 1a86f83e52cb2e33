package family.restriction

import com.google.gson.annotations.SerializedName

/**
 * 应用信息
 * @param isWhiteApp 是否在白名单中
 */
data class RestrictionPeriodAppInfo(
    @SerializedName("appIconPath")
    var appIconPath:String?=null,
    @SerializedName("appName")
    var appName:String?=null,
    @SerializedName("packageName")
    var packageName:String?=null,
    @SerializedName("isWhiteApp")
    var isWhiteApp:Boolean = false
)
