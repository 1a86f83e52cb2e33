/*
 * Fills the normal album card for one album. The cover file is exposed through the app's file
 * provider, and the card image is set from that content URI. A tap on the container opens the
 * album with its id and the current user's email, and the album name is written to the text view.
 */
package com.coloros.melrelio.album.card

import android.content.Intent
import androidx.core.content.FileProvider
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.common.base.BaseApplication
import com.oplus.cardwidget.domain.pack.BaseDataPack
import coder.CardDataCoder
import json.intent.ActivityParams
import java.io.File

class AlbumCardDataPack(
    private val showAlbum: Album,
    private val file: File,
    private val name: String
) : BaseDataPack() {

    override fun onPack(coder: CardDataCoder): Boolean {
        val context = BaseApplication.context
        // 授权给显示卡片的应用读取图片
        val uriForFile = FileProvider.getUriForFile(context,
            "com.coloros.melrelio.fileprovider", file)
        // The card is drawn by other apps, so each of the three packages listed here gets
        // read-only access to this URI.
        context.grantUriPermission("com.android.launcher", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.grantUriPermission("com.oppo.launcher", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.grantUriPermission("com.coloros.assistantscreen", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The image is passed as the URI string, not the file path, so the reading apps go through
        // the granted provider URI.
        coder.setImage("image", uriForFile.toString())
        // 点击拉起FG
        val activityParams = ActivityParams()
        activityParams.setPackageName(BaseApplication.context.packageName)
        activityParams.setAction("com.oplus.melrelio.CARD_ALBUM")
        activityParams.addFlag(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activityParams.putParam("EXTRA_ALBUM_ID", showAlbum.albumId)
        // The email is read when the pack is built rather than passed in, so it is whatever the
        // repository holds at that moment.
        activityParams.putParam("userId", SingletonRepository.getInstance().getUserEmail())
        activityParams.putParam("ACTION_ALBUM_EXTRA_TYPE",
            "ACTION_ALBUM_CARD_SHOW_ALBUM")
        coder.setOnClickStartActivity("clContainer", activityParams)
        // 相册名称
        coder.setText("tvAlbumName", name)
        return true
    }

}
