/*
 * Binds one album cover slot and provides the navigation helpers used by the home album cards.
 * bindAlbum tags the root view with the album it shows and loads a local thumbnail if one exists.
 * Otherwise it starts a background request and rebinds once that succeeds, but only if the view
 * still shows the same album. openAlbumList and openImageList start their screens only after a
 * login time has been recorded, using a result launcher when one is given.
 */
package com.coloros.melrelio.album.home

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import app.image.target.TagBitmapImageViewTarget
import app.image.target.ThreadSafeDrawableImageViewTarget
import com.bumptech.glide.request.RequestOptions
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.AlbumFileUtil
import com.coloros.melrelio.album.AlbumIds
import com.coloros.melrelio.album.AlbumListActivity
import com.coloros.melrelio.album.ImageListActivity
import com.coloros.melrelio.album.databinding.IncludeHomeAlbumCoverBinding
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.album.db.getThumbType
import com.coloros.melrelio.album.db.isCloudAsset
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.ScaleTouchListener
import com.heytap.msp.sdk.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "HomeAlbumViewHolder"

fun IncludeHomeAlbumCoverBinding.bindAlbum(
    homeAlbum: Album,
    onClick: ((View) -> Unit)?,
    scope: CoroutineScope
) {
    val thumbFileId = homeAlbum.thumbFileId
    val localAlbumId = homeAlbum.albumId
    val fileGlobalId = homeAlbum.thumbFileGlobalId
    // The album shown before this call; used below to blank the thumbnail only when the slot
    // switches to a different album.
    val tagAlbum = root.getTag(AlbumIds.albumTag) as Album?
    root.setTag(AlbumIds.albumTag, homeAlbum)
    if (null != thumbFileId) {
        val thumbPath = AlbumFileUtil.getExistingThumbPath(root.context, thumbFileId)
        if (null != thumbPath) {
            CommonImageLoader.getBitmapRequest(thumbPath)
                .into(TagBitmapImageViewTarget(ivThumb, AlbumIds.thumbPathTag, thumbPath))

            // A non-zero orientation on a non-cloud asset loads the same path again with a rotate
            // transformation and no placeholder, into a target keyed by the same path tag.
            if ((homeAlbum.orientation != 0) && !homeAlbum.isCloudAsset) {
                CommonImageLoader.getBitmapRequest(thumbPath)
                    .placeholder(null)
                    .error(R.drawable.download_corner)
                    .apply(
                        RequestOptions.bitmapTransform(
                            ThreadSafeDrawableImageViewTarget.RotateTransformation(
                                homeAlbum.orientation
                            )
                        )
                    )
                    .into(TagBitmapImageViewTarget(ivThumb, AlbumIds.thumbPathTag, thumbPath))
            } else {
                CommonImageLoader.getBitmapRequest(thumbPath)
                    .into(TagBitmapImageViewTarget(ivThumb, AlbumIds.thumbPathTag, thumbPath))
            }
        } else {

            // Keeping the old image when the same album is rebound avoids a blank flash, such as
            // when the rebind after the background job still finds no thumbnail.
            if (tagAlbum?.albumId != homeAlbum.albumId) {
                ivThumb.setImageBitmap(null)
            }

            val thumbUserId = homeAlbum.thumbUserId
            if (null != thumbUserId) {
                val thumbDir = root.context.let {
                    AlbumFileUtil.getThumbDir(it, thumbFileId).absolutePath
                }

                // Runs on the IO dispatcher; the view is touched only through root.post below.
                scope.launch(Dispatchers.IO) {
                    val result = AlbumFileUtil.uploadImage(
                        homeAlbum.ownerId,
                        thumbUserId,
                        localAlbumId,
                        thumbFileId,
                        fileGlobalId.orEmpty(),
                        thumbDir,
                        homeAlbum.getThumbType()
                    )
                    if (result) {
                        try {
                            // Album is compared with equals; this first check skips the post when
                            // the slot has already moved to another album.
                            if (homeAlbum == root.getTag(AlbumIds.albumTag)) {
                                root.post {
                                    // post 执行时该视图可能已绑定其他相册，再次确认
                                    if (homeAlbum == root.getTag(AlbumIds.albumTag)) {
                                        // 缩略图就绪后重新绑定以加载 thumb
                                        bindAlbum(homeAlbum, onClick, scope)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Errors are only logged, and the slot keeps whatever image it has.
                            AppLog.e(TAG, "bind error " + e.message)
                        }
                    }
                }
            }
        }
    } else {
        // Without a thumbnail file id the slot shows no image at all.
        ivThumb.setImageDrawable(null)
    }
    subtitleText.text = homeAlbum.picCount.toString()
    titleText.text = homeAlbum.albumName
    root.setOnTouchListener(ScaleTouchListener())
    // A null onClick clears any listener left from an earlier bind.
    root.setOnClickListener(onClick?.let { View.OnClickListener { view -> it.invoke(view) } })
    root.visibility = View.VISIBLE
}


/**
 * 打开相册列表
 */
fun openAlbumList(launcher: ActivityResultLauncher<Intent>?, context: Context) {
    // A recorded login time above zero is the only gate; without one the call does nothing.
    val isSync = SingletonRepository.getInstance().readLastLoginTime() > 0
    if (isSync) {
        val intent = Intent(context, AlbumListActivity::class.java)
        // Without a launcher the activity is started directly and no result comes back.
        launcher?.launch(intent) ?: context.startActivity(intent)
    }
}

/**
 * 打开相片列表
 */
fun openImageList(launcher: ActivityResultLauncher<Intent>?, context: Context, homeAlbum: Album) {
    val isSync = SingletonRepository.getInstance().readLastLoginTime() > 0
    if (isSync) {
        val intent = Intent(context, ImageListActivity::class.java).apply {
            // The album is passed whole as an extra, so putExtra accepts it only as a Parcelable
            // or Serializable.
            putExtra("EXTRA_ALBUM_INFO", homeAlbum)
        }
        launcher?.launch(intent) ?: context.startActivity(intent)
    }
}


fun IncludeHomeAlbumCoverBinding.hideCover() {
    // INVISIBLE keeps the slot's space, so the covers that are shown stay in place; the cleared
    // listener drops the one from the last bind.
    root.visibility = View.INVISIBLE
    root.setOnClickListener(null)
}
