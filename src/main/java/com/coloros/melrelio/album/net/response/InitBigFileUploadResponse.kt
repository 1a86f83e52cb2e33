/*
 * Holds three required strings from a big-file upload start: key, bucket and uploadId.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class InitBigFileUploadResponse (
    val key :String,
    val bucket :String,
    val uploadId :String

)
