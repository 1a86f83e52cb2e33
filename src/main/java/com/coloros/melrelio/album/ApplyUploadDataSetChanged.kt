/*
 * Pushes a rebuilt item list and its date-title map into the activity's image adapter, then
 * refreshes the photo views.
 */
package com.coloros.melrelio.album

import androidx.collection.ArrayMap
import com.coloros.melrelio.album.db.AlbumContentItem

fun applyUploadDataSetChanged(
    activity: ImageListActivity,
    topTipTypeTemp: Int,
    list: List<AlbumContentItem>,
    indexToTitleMap: ArrayMap<Int, ImageListActivity.DateTitle>
) {
    updateLoadingMore(activity, false)
    val imageAdapter = activity.imageAdapter
    // Compared before the assignment below overwrites topTipType, so setItems learns whether the
    // header changed.
    val hasHeaderStatusChanged = (imageAdapter.topTipType != topTipTypeTemp)
    setTopTipInitialized(activity, true)
    imageAdapter.topTipType = topTipTypeTemp
    imageAdapter.setItems(list, indexToTitleMap, hasHeaderStatusChanged)
    updatePhotoViews(activity, list)
}
