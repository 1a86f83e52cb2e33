/*
 * Handles a permission result. Any denial shows the storage-permission prompt. When all are
 * granted and the device is offline, it goes straight to startDeleteProgressOf; when online, a
 * large undownloaded size shows a security alert unless the stored hint flag is set.
 */
package com.coloros.melrelio.album

import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.melrelio.common.extension.readBooleanSync
import com.coloros.melrelio.common.utils.NetworkUtils

suspend fun permissionCheckCoroutine(
    map: Map<String, Boolean>,
    activity: ImageListActivity,
) {
    // An empty result map counts as granted.
    val granted = map.values.all { it } // every permission must be granted
    if (!granted) {
        activity.showStoragePermissionOf()
    } else {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.startDeleteProgressOf()
            return
        }

        val size = activity.getUnDownloadedSize()
        val unDownloadedSize50m = size > 52428800L // 50 MB
        if (unDownloadedSize50m && !activity.getDataStore2().readBooleanSync(
                AlbumPrefKeys.getDownloadCellarHintKey()
            )
        ) {
            activity.showSecurityAlertOf()
        } else {
            activity.startDeleteProgressOf()
        }
    }
}
