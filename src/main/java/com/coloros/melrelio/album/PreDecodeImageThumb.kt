/*
 * Runs a local image thumbnail decode and discards the bitmap.
 */
package com.coloros.melrelio.album

import android.content.Context

/**
 * 异步预解码图片缩略图。
 */
private suspend fun preDecodeImageThumb(
    context: Context,
    path: String,
    date: Long,
) {
    val preBm = AlbumFileUtil.decodeLocalThumb(context.applicationContext, path, date, true)
    // The result is not kept, so its bitmap is recycled immediately.
    preBm?.recycle()
}
