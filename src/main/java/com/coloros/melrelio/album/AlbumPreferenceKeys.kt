/*
 * Holds DataStore preference keys for the album: two boolean flags for cellular-data hints on
 * upload and download, and one integer selection.
 */
package com.coloros.melrelio.album

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey

object AlbumPreferenceKeys {
    /** 是否显示图片上传的流量提示信息 */
    val uploadCellarHintKey = booleanPreferencesKey("UPLOAD_CELLAR_HINT")

    /** 是否显示图片下载的流量提示信息 */
    val downloadCellarHintKey = booleanPreferencesKey("DOWNLOAD_CELLAR_HINT")

    val cellularDataSelectKey = intPreferencesKey("CELLULAR_DATA_SELECT")
}
