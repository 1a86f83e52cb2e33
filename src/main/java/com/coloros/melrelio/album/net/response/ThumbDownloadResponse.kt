/*
 * Carries one required string, encryptedFile, with no other fields.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class ThumbDownloadResponse (
        val encryptedFile: String
)
