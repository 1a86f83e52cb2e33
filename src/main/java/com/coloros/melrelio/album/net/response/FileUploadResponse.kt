/*
 * Carries an uploaded file's hash, key, bucket, size and optional md5.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class FileUploadResponse(
    val hash: String,
    val key: String,
    val bucket: String,
    val fsize: Long,
    var md5: String? = null
)
