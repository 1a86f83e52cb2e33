/*
 * Fills the empty album card with one binding: a tap on the root view starts this app's card-album
 * action, tagged with the add-album extra type.
 */
package com.coloros.melrelio.album.card

import android.content.Intent
import com.coloros.melrelio.common.base.BaseApplication
import com.oplus.cardwidget.domain.pack.BaseDataPack
import coder.CardDataCoder
import json.intent.ActivityParams

class AddAlbumDataPack : BaseDataPack() {

    override fun onPack(coder: CardDataCoder): Boolean {
        // 点击拉起FG
        val activityParams = ActivityParams()
        val context = BaseApplication.context
        activityParams.setPackageName(context.packageName)
        activityParams.setAction("com.oplus.melrelio.CARD_ALBUM")
        // Together with the new-task flag, this clears any existing task of the app before the
        // activity starts.
        activityParams.addFlag(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activityParams.addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
        activityParams.putParam(
            "ACTION_ALBUM_EXTRA_TYPE",
            "ACTION_ALBUM_CARD_ADD_ALBUM"
        )
        coder.setOnClickStartActivity("clRoot", activityParams)
        return true
    }

}
