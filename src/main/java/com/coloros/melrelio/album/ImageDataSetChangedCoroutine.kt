/*
 * Clears the activity's loading-more flag, passes the items and title map to the adapter, then
 * updates photo views from the same items.
 */
package com.coloros.melrelio.album

import androidx.collection.ArrayMap
import com.coloros.melrelio.album.db.AlbumContentItem

suspend fun imageDataSetChangedCoroutine(
    activity:ImageListActivity,
    items: List<AlbumContentItem>,
    titleMap: ArrayMap<Int, ImageListActivity.DateTitle>,
){
    activity.isLoadingMore = false
    val imageAdapter = activity.imageAdapter
    imageAdapter.setItems(items, titleMap, false)

    activity.updatePhotoViewsStatic(items)
}
