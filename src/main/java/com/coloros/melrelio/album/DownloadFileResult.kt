/*
 * Downloads one album file through the image download repository and returns the repository's
 * result.
 */
package com.coloros.melrelio.album

import java.util.concurrent.CancellationException

private suspend fun downloadFileResult(
    albumOwner: String,
    fileUploader: String,
    albumId: String,
    globalId: String,
    fileId: String,
    fileSize: Long,
    storePath: String,
): Boolean? = try {
    AlbumFileUtil.getImageDownloadRepo()
        .downloadItem(albumOwner, fileUploader, albumId, globalId, fileId, fileSize, storePath)
} catch (ce: CancellationException) {
    // A cancellation is caught and returned as null, not rethrown.
    null
}
