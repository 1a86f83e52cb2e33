/*
 * Gson model of one app, holding its display name and package name.
 */
package family.restriction

import com.google.gson.annotations.SerializedName

data class App(
    @SerializedName("appName")
    val appName : String? = null,
    @SerializedName("packageName")
    val packageName : String? = null,
)
