/*
 * Gson-mapped request body holding one required unfreezeType string, with no default.
 */
package com.coloros.melrelio.dalnonex.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SystemLimitUnfreezeRequestBean(
        @SerializedName("unfreezeType")
        var unfreezeType: String
)
