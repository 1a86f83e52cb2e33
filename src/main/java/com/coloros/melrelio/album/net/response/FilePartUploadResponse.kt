/*
 * Holds a hash and part number reported for one uploaded part.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class FilePartUploadResponse(val hash: String, val partNumber: Int)
