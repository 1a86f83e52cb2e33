/*
 * Describes one local media item with its path, size, dimensions and list index. Type 103 marks a
 * video, and allocate copies the item without its bitmap.
 */
package com.coloros.melrelio.album.viewmodel

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
class MediaInfo(
    var id: Long,
    var thumb: Bitmap?,
    var path: String,
    var modifyTime: Long,
    var size: Long,
    var duration: Long?,
    var width: Int?,
    var height: Int?,
    var type: Int,
    /**
     * 列表中的下标
     */
    var position:Int = 0,
    var orientation: Int,
) {
    fun isVideo(): Boolean {
        return type == 103
    }

    public fun allocate():MediaInfo = MediaInfo(id, null, path, modifyTime, size, duration, width, height, type, position, orientation)
}
