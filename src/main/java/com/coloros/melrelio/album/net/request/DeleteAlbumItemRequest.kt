package com.coloros.melrelio.album.net.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * @Desc 删除相册中的媒体
 *
 */
@Keep
data class DeleteAlbumItemRequest(
        @SerializedName("requestId")
        val requestId: String = UUID.randomUUID().toString(),
        @SerializedName("atlasId")
        val atlasId: String? = "",
        @SerializedName("globalIds")
        val globalIds: Set<String>? = null
)
