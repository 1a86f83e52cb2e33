package com.coloros.melrelio.album.db

/**
 * File type 103 gives thumb type 3. Any other value, null included, gives 1.
 */
fun Album.getThumbType(): Int {
    return if (thumbFileType == null || thumbFileType != 103) {
        1
    } else {
        3
    }
}

fun Album.isOwnedBySelf(): Boolean {
    return ownerId == dataOwner
}

fun Album.isVideo(): Boolean {
    return thumbFileType != null && thumbFileType == 103
}

/**
 * A video's cover comes from a frame that is decoded upright, so its orientation is not applied
 * again.
 */
val Album.isCloudAsset: Boolean
    get() = isVideo()

fun AlbumContentItem.isVideo(): Boolean {
    return fileType != null && fileType == 103
}

/**
 * The download type of the item's thumb: 3 for a video, 1 otherwise (as Album.getThumbType).
 */
fun AlbumContentItem.getMediaType(): Int {
    return if (isVideo()) 3 else 1
}
