/*
 * Carries a set of abnormal-state flags plus vaid, mapped to and from JSON by Gson under the keys
 * given in each SerializedName annotation.
 */
package com.coloros.melrelio.common.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AbnormalAppStatusBean(
    @SerializedName("vaId")
    val vaid: String? = "",
    @SerializedName("uninstallApp")
    val uninstallApp: Boolean = false,
    @SerializedName("tokenExpired")
    var tokenExpired: Boolean = false,
    @SerializedName("logOutSystemAccount")
    val logOutSystemAccount: Boolean = false,
    @SerializedName("logOutFamilySpace")
    var logOutFamilySpace: Boolean = false,
    @SerializedName("clearFamilySpaceData")
    val clearFamilySpaceData: Boolean = false
) {
    /**
     * Returns true only when all five flags are false; vaid is never checked, so setting any
     * single flag, such as tokenExpired, makes it false.
     */
    fun isNormalStatus(): Boolean {
        return !uninstallApp && !tokenExpired && !logOutSystemAccount && !logOutFamilySpace && !clearFamilySpaceData
    }
}
