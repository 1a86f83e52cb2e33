/*
 * Forwards a video thumbnail decode by media id to AlbumFileUtil.decodeVideoThumbLocked, passing
 * the request's mutex, or null when no request is given.
 */
package com.coloros.melrelio.album

import android.content.Context

/**
 * Decode video thumbnail under lock.
 */
private suspend fun decodeLocalVideoThumbTask(
    request: AlbumFileUtil.ThumbDecodeLock?,
    context: Context,
    id: Long,
    path: String,
    modifyTime: Long,
    storePath: String,
    preDecode: Boolean,
) {
    AlbumFileUtil.decodeVideoThumbLocked(
        request?.getMutex(),
        context, id, path, modifyTime, storePath, preDecode,
    )
}
