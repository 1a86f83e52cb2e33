/*
 * Writes true under the download cellular-hint key in the activity's DataStore.
 */
package com.coloros.melrelio.album

import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.melrelio.common.extension.saveData

/** 保存允许下载的选择 */
suspend fun saveDownloadCellarHint(activity: ImageListActivity) {
    saveData(getDataStore2(activity), AlbumPreferenceKeys.downloadCellarHintKey, true)
}
