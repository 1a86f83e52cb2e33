/*
 * Picks the state a widget card shows and posts it. An add-album card is shown when nobody is
 * logged in or no recent album has a cover. A normal card shows the cover image, and an error or
 * no-network card appears when the cover can't be fetched or prepared. process does all work on
 * the calling thread, blocking on the cover fetch and the image loader. Each path switches the
 * layout and then posts a matching pack, except when cover details are missing.
 */
package com.coloros.melrelio.album.card

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.bumptech.glide.request.RequestOptions
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.AlbumFileUtil
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.melrelio.album.db.isVideo
import com.coloros.familyguard.common.extension.checkNetworkAndToast
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.oplus.cardwidget.domain.action.CardWidgetAction
import app.image.target.ThreadSafeDrawableImageViewTarget
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutionException

class CardUpdateProcessor(
    private val context: Context,
    private val widgetCode: String
) {

    companion object {
        private const val TAG = "CardUpdateProcessor"
    }

    fun process() {
        // 未登录或无用户Email，展示添加相册的卡片
        val lastLoginTime = SingletonRepository.getInstance().readLastLoginTime(0)
        val userEmail = SingletonRepository.getInstance().getUserEmail()
        if (lastLoginTime <= 0
            || TextUtils.isEmpty(userEmail)
        ) {
            showEmptyCard()
            return
        }

        // 查询当前用户的相册
        val albums = AlbumDatabase.getInstance().albumDao.getRecentAlbums(SingletonRepository.getInstance().getUserEmail(), 60)
        // 取第一个有封面的相册
        val latestAlbum = albums.firstOrNull { it.thumbFileId != null }
        if (latestAlbum == null) {
            // 没有带封面的相册，展示添加相册的卡片
            showEmptyCard()
            return
        }

        val albumOwner = latestAlbum.ownerId

        val thumbOwner = latestAlbum.thumbUserId
        val albumId = latestAlbum.albumId
        val thumbId = latestAlbum.thumbFileId
        val thumbGlobalId = latestAlbum.thumbFileGlobalId
        val thumbFileType = latestAlbum.thumbFileType
        // Any missing cover detail ends processing with no layout switch or update, so the card
        // keeps what it last showed.
        if (thumbOwner == null || thumbId == null || thumbGlobalId == null || thumbFileType == null) {
            return
        }

        // 获取封面图片到本地文件，成功则生成缩略图并显示卡片，否则显示错误卡片
        val thumbFile = AlbumFileUtil.getThumbDir(context, thumbId)
        // runBlocking turns the suspending call that fills thumbFile into a Boolean on this
        // thread, and false goes straight to the error card.
        runBlocking {
            AlbumFileUtil.uploadImage(
                albumOwner, thumbOwner, albumId,
                thumbId, thumbGlobalId, thumbFile.absolutePath, thumbFileType
            )
        }.also {
            if (it) {
                val thumbBitmapFile = saveThumbnail(latestAlbum, thumbFile)
                // saveThumbnail can write an empty file when the loader fails, so zero length is
                // treated as an error.
                if (thumbBitmapFile.length() > 0) {
                    showUserDemo(latestAlbum, thumbBitmapFile)
                } else {
                    showErrorCard()
                }
            } else {
                showErrorCard()
            }
        }
    }

    /**
     * Returns the file the card displays. With neither branch taken it is the original thumbFile;
     * otherwise it is a temp file holding a re-encoded JPEG at quality 100.
     */
    private fun saveThumbnail(album: Album, thumbFile: File): File {
        var clipFile: File = thumbFile
        // Videos always take this branch, and images only above 1,048,576 bytes, so a 2 MiB photo
        // is shrunk while a 500 KiB one is not.
        if (album.isVideo() || thumbFile.length() > (1024 * 1024)
        ) {
            // 视频封面或图片大于1M，进行缩略
            val screenDensity: Float = context.resources.displayMetrics.density
            // override gets 156 scaled by the screen density, e.g. 156 × 3.0 = 468 pixels at
            // density 3.0.
            val thumbWidth = CommonImageLoader.getBitmapRequest(thumbFile.absolutePath)
                .override(
                    (156 * screenDensity).toInt()
                )
                .submit()
            clipFile = AlbumFileUtil.getTempThumbFile(context)
            clipFile.parentFile?.mkdirs()
            val bitmapThumb = try {
                // An ExecutionException becomes null, but the stream below still opens, so a
                // failed load leaves the temp file empty.
                thumbWidth.get()
            } catch (e: ExecutionException) {
                AppLog.e(TAG, "getUserPhoto exception: $e")
                null
            }

            FileOutputStream(clipFile).use { outputStream ->
                bitmapThumb?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            }
        } else if (album.orientation != 0) {
            // 根据角度旋转图片
            val future = CommonImageLoader.getBitmapRequest(thumbFile.absolutePath)
                .apply(
                    RequestOptions.bitmapTransform(
                        ThreadSafeDrawableImageViewTarget.RotateTransformation(album.orientation)
                    )
                )
                .submit()
            // This branch covers only images of 1 MiB or less with a non-zero orientation, and the
            // loader rotates them by the album's angle.
            clipFile = AlbumFileUtil.getTempThumbFile(context)
            clipFile.parentFile?.mkdirs()
            val bitmapRotate = try {
                future.get()
            } catch (e: ExecutionException) {
                AppLog.e(TAG, "getUserPhoto exception: $e")
                null
            }
            FileOutputStream(clipFile).use { outputStream ->
                bitmapRotate?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            }
        }
        return clipFile
    }

    private fun showEmptyCard() {
        AppLog.d("AlbumCardProvider", "CardUpdateProcessor process empty")
        CardWidgetAction.switchLayoutCommand(widgetCode, "album_card_empty.json")
        // The layout is switched before the pack is posted, so the pack's bindings land on the
        // add-album layout.
        CardWidgetAction.postUpdateCommand(
            context,
            AddAlbumDataPack(),
            widgetCode
        )
    }

    private fun showErrorCard() {
        // The Boolean from checkNetworkAndToast picks the layout: true gives the general error
        // card, false the no-network card, and both use ErrorDataPack.
        val ret = context.checkNetworkAndToast(null)
        val layoutCard: String
        if (ret) {
            AppLog.d("AlbumCardProvider", "CardUpdateProcessor process error")
            layoutCard = "album_card_error.json"
        } else {
            AppLog.d("AlbumCardProvider", "CardUpdateProcessor process no net")
            layoutCard = "album_card_no_net.json"
        }
        CardWidgetAction.switchLayoutCommand(widgetCode, layoutCard)
        CardWidgetAction.postUpdateCommand(
            context,
            ErrorDataPack(),
            widgetCode
        )
    }

    private fun showUserDemo(album: Album, file: File) {
        AppLog.d("AlbumCardProvider", "CardUpdateProcessor process show thumb")
        CardWidgetAction.switchLayoutCommand(widgetCode, "album_card_normal.json")
        val albumName = album.albumName
        CardWidgetAction.postUpdateCommand(
            context,
            AlbumCardDataPack(album, file, albumName),
            widgetCode
        )
    }

}
