/*
 * Describes a cover file; globalId and filePath may be null and orientation defaults to 0.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class CoverFile(
    val ownerId: String, val fileId: String, val globalId: String?, val filePath: String?, val type: Int, var orientation: Int = 0
)
