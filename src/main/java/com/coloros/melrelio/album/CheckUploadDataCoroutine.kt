/*
 * Waits two seconds, calls updateLoadingMore with true, then animates removal for the
 * upload-success holder.
 */
package com.coloros.melrelio.album

import kotlinx.coroutines.delay

suspend fun checkUploadDataCoroutine(activity: ImageListActivity) {
    delay(2000)

    updateLoadingMore(activity, true)
    val vHolder = activity.getUploadSuccessHolder()
    activity.animateRemoveItemsOf(vHolder?.binding)
}
