/*
 * Handles the create-album dialog result by recording a statistic when started from a card, and on
 * success opening the image picker for the new album.
 */
package com.coloros.melrelio.home

import android.content.Intent
import com.coloros.melrelio.album.ImagePickActivity
import com.coloros.melrelio.album.utils.AlbumDialogCreateUtils
import app.album.stats.AlbumStats

/**
 * 创建相册对话框回调
 *
 * @param fromCard 是否从卡片创建
 * @param activity HomeActivity
 */
internal class CreateAlbumDialogCallback(
    private val fromCard: Boolean,
    private val activity: HomeActivity
) : (AlbumDialogCreateUtils.AlbumActionResult) -> Unit {
    override fun invoke(it: AlbumDialogCreateUtils.AlbumActionResult) {
        // The card statistic is recorded whatever the result code, even when creation failed.
        if (fromCard) {
            AlbumStats.trackCreateAlbumFromCard(activity.applicationContext)
        }
        // Only code 0 launches the picker; any other code ends here.
        if (it.code == 0) {
            activity.mediaPickerLauncher.launch(
                Intent(activity, ImagePickActivity::class.java).apply {
                    // The picker receives the owner and album IDs from the result.
                    putExtra("EXTRA_ALBUM_OWNER_ID", it.ownerID)
                    putExtra("EXTRA_ALBUM_ID", it.albumID)
                    putExtra("extra_album_is_from_home", true)
                }
            )
        }
    }
}
