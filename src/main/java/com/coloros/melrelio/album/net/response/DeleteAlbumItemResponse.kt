/*
 * Holds two nullable id lists, failIds and authFails, both defaulting to null.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class DeleteAlbumItemResponse(val failIds: List<String>? = null, val authFails: List<String>? = null)
