/*
 * Converts a network album item into a database Album row. It adds up the item's count values into
 * one total, copies the cover file's fields when there is a cover, and sets orientation to 0 when
 * there is none.
 */
package album

import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.album.net.response.AlbumItem

fun AlbumItem.toAlbum(dataOwner: String, lastModifiedTime: Long): Album {
    val albumId = albumId
    val ownerId = ownerId
    val albumName = albumName
    // Stays 0 when counts is null; for example, values 3 and 5 give a total of 8.
    var counts = 0
    this.counts?.forEach {
        counts += it.value
    }
    val fileOwnerId = coverFile?.ownerId
    val fileId = coverFile?.fileId
    val filePath = coverFile?.filePath
    val globalId = coverFile?.globalId
    val fileType = coverFile?.type
    val fileImgOrientation = coverFile?.orientation ?: 0

    return Album(
        null,
        dataOwner,
        albumId,
        ownerId,
        albumName,
        counts,
        fileOwnerId,
        fileId,
        filePath,
        globalId,
        fileType,
        lastModifiedTime,
        fileImgOrientation
    )
}
