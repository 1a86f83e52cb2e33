/*
 * Gson-mapped content of a follow update, where user name and ID default to empty strings and
 * subscribeContent defaults to zero.
 */
package com.coloros.melrelio.detail.bean

import com.google.gson.annotations.SerializedName

data class InstructionUpdateFollowContent(
    @SerializedName("userName") var userName: String = "",
    @SerializedName("userId") var userId: String = "",
    @SerializedName("subscribeContent") var subscribeContent: Int = 0
)
