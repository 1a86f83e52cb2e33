/*
 * Decodes one video thumbnail through AlbumFileUtil, passing true, and recycles it at once.
 */
package com.coloros.melrelio.album

import android.content.Context

suspend fun preDecodeVideoThumb(context: Context, path: String, date: Long) {
    val thumb = AlbumFileUtil.decodeLocalThumb(context.applicationContext, path, date, true)
    thumb?.recycle()
}
