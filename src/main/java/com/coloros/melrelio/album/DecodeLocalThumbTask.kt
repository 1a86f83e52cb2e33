/*
 * Forwards an image thumbnail decode to AlbumFileUtil.decodeThumbLocked, passing the request's
 * mutex, or null when no request is given.
 */
package com.coloros.melrelio.album

import android.content.Context

/**
 * Decode image thumbnail under lock.
 */
private suspend fun decodeLocalThumbTask(
    request: AlbumFileUtil.ThumbDecodeLock?,
    context: Context,
    path: String,
    modifyTime: Long,
    storePath: String,
    preDecode: Boolean,
) {
    AlbumFileUtil.decodeThumbLocked(
        request?.getMutex(),
        context, path, modifyTime, storePath, preDecode,
    )
}
