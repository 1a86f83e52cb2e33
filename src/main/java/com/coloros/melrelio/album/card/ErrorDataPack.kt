/*
 * Fills the error and no-network cards with one binding: a tap on the root view starts this app's
 * card-album action with the error extra type.
 */
package com.coloros.melrelio.album.card

import android.content.Intent
import com.coloros.melrelio.common.base.BaseApplication
import com.oplus.cardwidget.domain.pack.BaseDataPack
import coder.CardDataCoder
import json.intent.ActivityParams

class ErrorDataPack : BaseDataPack() {

    override fun onPack(coder: CardDataCoder): Boolean {
        // 点击拉起FG
        val activityParams = ActivityParams()
        val context = BaseApplication.context
        activityParams.setPackageName(context.packageName)
        activityParams.setAction("com.oplus.melrelio.CARD_ALBUM")
        // Unlike the add-album pack, this uses clear-top instead of clear-task, so only activities
        // above the target are cleared.
        activityParams.addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activityParams.addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
        activityParams.putParam(
            "ACTION_ALBUM_EXTRA_TYPE",
            "ACTION_ALBUM_CARD_ERROR"
        )
        coder.setOnClickStartActivity("clRoot", activityParams)
        return true
    }

}
