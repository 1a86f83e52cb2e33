package com.coloros.familyguard.album.net.request

import androidx.annotation.Keep
import com.coloros.melrelio.album.net.request.UploadedItem

/**
 * Adds files already uploaded to the cloud space (under the space application applyId) to an
 * album.
 */
@Keep
data class AddUploadedItemsRequest(
    val albumId: String,
    val applyId: String,
    val uploadList: List<UploadedItem>,
    val albumOwnerId: String
)
