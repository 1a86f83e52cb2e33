/*
 * Callbacks for upload progress: one for each changed item, and one for each change of the overall
 * upload state.
 */
package com.coloros.melrelio.album.manager

import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadBean

interface AlbumUploadNotificationListener {
    suspend fun onSingleUploadChange(item: AlbumItemUploadBean)
    suspend fun onAllUploadChange(allUpload: AlbumUploadBean)
}
