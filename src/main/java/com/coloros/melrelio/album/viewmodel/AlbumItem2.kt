/*
 * Describes one album entry with its name, timestamp, size and thumbnail, plus a selection flag
 * that is fixed at construction.
 */
package com.coloros.melrelio.album.viewmodel

import android.graphics.Bitmap

class AlbumItem2(
    val name: String,
    var timestamp:Long,
    var size: Long,
    var thumbPath: String,
    var thumb: Bitmap?,
    private val selected: Boolean = false
) {
    val isSelected: Boolean
        get() = selected
}
