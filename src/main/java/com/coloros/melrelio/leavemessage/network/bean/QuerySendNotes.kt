package com.coloros.melrelio.leavemessage.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * This is for NetWorking use
 *
 */

@Keep
data class QuerySendNotes(
    @SerializedName("receiverUserId")
    var receiverUserId: String? = "",
    @SerializedName("pageIndex")
    var pageIndex: Int = 0,
    @SerializedName("pageSize")
    var pageSize: Int = 10
)
