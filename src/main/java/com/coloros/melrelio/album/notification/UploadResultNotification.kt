/*
 * Builds the final result notification (type 3). The title is a fixed "check" message. The text
 * either reports full success or splits the items into succeeded and failed. There are no buttons,
 * and operations are ignored.
 */
package com.coloros.melrelio.album.notification

import com.coloros.melrelio.album.R
import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadBean
import com.coloros.melrelio.common.utils.NumberFormatUtils

class UploadResultNotification : BaseUploadNotification(3) {

    override fun updateStatus(albumUpload: AlbumUploadBean) {
        title = context.resources.getString(R.string.noti_album_upload_check_msg)

        var size = albumUpload.itemUploadList.size

        val successMap = mutableMapOf<String, AlbumItemUploadBean>()
        albumUpload.itemUploadList.forEach {
            if (it.value.isUploadSuccess()) {
                successMap[it.key] = it.value
            }
        }
        val successSize = successMap.size

        // Example: 4 of 4 succeeded gives the success-only plural with 4. An empty item list also
        // lands here, with quantity 0.
        if (size == successSize) {
            text =
                context.resources.getQuantityString(R.plurals.album_upload_noti_result_success_only, size,
                    NumberFormatUtils.format(size)
                )
        } else if (successSize < size) {
            text = context.resources.getString(
                R.string.album_upload_noti_result,
                NumberFormatUtils.format(successSize),
                NumberFormatUtils.format(size - successSize)
            )
        }
    }

    override fun dealOperation(operation: Int) {

    }
}
