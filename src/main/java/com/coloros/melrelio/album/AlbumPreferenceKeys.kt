package com.coloros.melrelio.album

import androidx.datastore.preferences.core.booleanKey
import androidx.datastore.preferences.core.intKey

/**
 * Renaming a key string orphans values already saved under it.
 */
object AlbumPreferenceKeys {
    /** 是否显示图片上传的流量提示信息 */
    val uploadCellarHintKey = booleanKey("UPLOAD_CELLAR_HINT")

    /** 是否显示图片下载的流量提示信息 */
    val downloadCellarHintKey = booleanKey("DOWNLOAD_CELLAR_HINT")

    val cellularDataSelectKey = intKey("CELLULAR_DATA_SELECT")
}
