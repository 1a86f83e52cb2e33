/*
 * Holds a nullable list of failed ids and a nullable map of matched ids.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class AddUploadedItemsResponse(
    val failIds: List<String>?,
    val matchIds: Map<String, String>?
)
