/*
 * Uploads one album item's media using its per-file thumbnail directory and media type, then
 * redraws that item's row only if the upload reports success and needNotify is set at that moment.
 */
package com.coloros.melrelio.album

import com.coloros.melrelio.album.db.AlbumContentItem
import com.coloros.melrelio.album.db.getMediaType
import com.coloros.melrelio.common.log.AppLog
import kotlin.jvm.internal.Ref

suspend fun bindItemCoroutine(
    albumOwnerId: String,
    albumContentItem: AlbumContentItem,
    holder: ImageListActivity.ImageViewHolder,
    needNotify: Ref.BooleanRef,
    activity: ImageListActivity,
    adapter: ImageListActivity.ImageAdapter
) {
    val thumbPath = AlbumFileUtil.getThumbDir(holder.itemView.context, albumContentItem.fileId).absolutePath
    val mediaType = albumContentItem.getMediaType()
    val fileUploaded = AlbumFileUtil.uploadImage(
        albumOwnerId,
        albumContentItem.imageOwner, albumContentItem.albumId, albumContentItem.fileId, albumContentItem.imageId,
        thumbPath,
        mediaType
    )

    if (fileUploaded) { //文件上传成功后才刷新下界面
        try {
            if (needNotify.element) {
                // Posting defers notifyItemChanged to the RecyclerView's queue so it does not run
                // mid-layout or mid-scroll; a negative bindingAdapterPosition means the holder is
                // unbound, and nothing is notified.
                activity.activityImageListBinding.rvImages.post {
                    holder.bindingAdapterPosition.takeIf { it >= 0 }?.let { adapter.notifyItemChanged(it) } //延迟刷新
                }
            }
        } catch (e: IllegalArgumentException) {
            AppLog.d("ImageListActivityLog", "notify when  computing a layout or scrolling")
        }
    }
}
