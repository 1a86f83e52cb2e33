/*
 * Downloads one thumbnail through the image download repository and returns the repository's
 * result.
 */
package com.coloros.melrelio.album

import java.util.concurrent.CancellationException

private suspend fun downloadThumbResult(
    albumOwner: String,
    fileUploader: String,
    albumId: String,
    fileId: String,
    globalId: String,
    storePath: String,
    mediaType: Int,
): Boolean? = try {
    AlbumFileUtil.getImageDownloadRepo()
        .downloadThumb(albumOwner, fileUploader, albumId, fileId, globalId, storePath, mediaType)
} catch (ce: CancellationException) {
    // A cancellation is caught and returned as null, not rethrown.
    null
}
