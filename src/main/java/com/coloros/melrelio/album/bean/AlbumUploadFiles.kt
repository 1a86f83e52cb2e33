/*
 * Bundles an album owner, album id and media list for one upload.
 */
package com.coloros.melrelio.album.bean

import androidx.annotation.Keep
import com.coloros.melrelio.album.viewmodel.MediaInfo

@Keep
data class AlbumUploadFiles(
    val albumOwner: String,
    val albumId: String,
    val fileList: List<MediaInfo>,
)
