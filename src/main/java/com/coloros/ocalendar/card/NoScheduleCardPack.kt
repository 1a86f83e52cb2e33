/*
 * Packs the no-schedule card: a click on its container launches an activity by action, category
 * and package, passing card parameters. familyId and memberSize are only logged.
 */
package com.coloros.ocalendar.card

import android.content.Intent
import com.coloros.melrelio.common.log.AppLog
import com.oplus.cardwidget.domain.pack.BaseDataPack
import json.intent.ActivityParams

class NoScheduleCardPack(private val familyId: Long, private val memberSize: Int) : BaseDataPack() {
    override fun onPack(coder: coder.CardDataCoder): Boolean {
        AppLog.d(TAG, "empty data packer familyId: $familyId, memberSize: $memberSize")
        ActivityParams().run {
            setAction("com.oplus.melrelio.CARD_LAUNCHER")
            setCategory(Intent.CATEGORY_DEFAULT)
            setPackageName("com.coloros.melrelio")
            putParam("card_type", "96")
            putParam("card_jump_type", "0")
            addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Used together with NEW_TASK, this clears any existing task before the activity
            // starts.
            addFlag(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            coder.setOnClick("no_schedule_card_container", this)
        }
        return true
    }
}
