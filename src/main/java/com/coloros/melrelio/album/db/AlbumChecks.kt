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

fun Album.isOwnedByDataOwner(): Boolean {
    return ownerId == dataOwner
}

fun Album.isVideoThumb(): Boolean {
    return thumbFileType != null && thumbFileType == 103
}
