/*
 * Holds one app's name and package. Both default to null, and toString prints a null one as the
 * text null.
 */
package app.limit.request

import com.google.gson.annotations.SerializedName

/**
 * 功能：应用列表中单个应用信息（简化版）
 */
data class AppInfo2(
    @SerializedName("appName")
    val appName: String? = null,

    @SerializedName("packageName")
    val packageName: String? = null
) {
    override fun toString(): String =
        "App(appName=$appName, packageName=$packageName)"
}
