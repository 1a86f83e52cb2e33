package com.coloros.familyguard.album.net.request

import androidx.annotation.Keep

/**
 * Completes a large-file upload made in partCount parts of partSize bytes, the last one
 * lastPartSize bytes.
 */
@Keep
data class BigFileUploadCompleteRequest(
    val uploadId: String,
    val key: String,
    val contentLength: Long,
    val partCount: Long,
    val partSize: Int,
    val lastPartSize: Long
)
