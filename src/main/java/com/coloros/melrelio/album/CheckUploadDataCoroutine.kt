package com.coloros.melrelio.album

import com.coloros.familyguard.album.manager.AlbumUploadManager
import kotlinx.coroutines.delay

suspend fun checkUploadDataCoroutine(activity: ImageListActivity) {
    // Waits two seconds before setting loading-more and removing the upload-success items.
    delay(2000)

    AlbumUploadManager.stopUpload(activity, true)
    val vHolder = activity.getUploadSuccessHolder()
    activity.animateRemoveItemsOf(vHolder?.binding)
}
