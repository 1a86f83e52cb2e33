/*
 * Describes one uploaded media file by its identifiers, dimensions, size and timestamps, with type
 * defaulting to 101 and orientation to 0.
 */
package com.coloros.melrelio.album.net.request

import androidx.annotation.Keep
import util.encryptString

@Keep
data class UploadedItem(
    var itemId: String?, var md5: String?,
    var fileId: String?,var filePath: String?,
    var height: Int, var width: Int, var duration: Long?,
    var size: Long, var createTime: Long?,
    var type: Int = 101, var orientation: Int = 0) {
    /**
     * Mirrors the generated data-class text, except that itemId and fileId go through
     * encryptString instead of being printed directly, while md5 and filePath appear unchanged.
     */
    override fun toString(): String {
        return "UploadedItem(itemId=${itemId.encryptString()}, md5=$md5, fileId=${fileId.encryptString()}, " +
                "filePath=$filePath, height=$height, width=$width, duration=$duration, size=$size, " +
                "createTime=$createTime, type=$type, orientation=$orientation)"
    }
}
