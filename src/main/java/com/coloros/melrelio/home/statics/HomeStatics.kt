/*
 * Reports home-page analytics events through StatUtil. Click and dialog events are sent straight
 * away on the caller's thread. The two expose methods first look up a CardExpose record in the
 * database on the IO dispatcher. They report only when no record exists or its stored day-of-year
 * differs from today, and they write today's record before reporting.
 */
package com.coloros.melrelio.home.statics

import android.content.Context
import app.data.CardExpose
import app.guard.dao.CardExposeDao
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.utils.SellModeUtils
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import stat.StatUtil

object HomeStatics {
    fun reportLauncherIconClick(context: Context) {
        StatUtil.reportSingleKey(context, "event_launcher_icon_click")
    }

    fun reportEnterCard(context: Context) {
        // card_type carries the sell-mode string while sell mode is on and "0" otherwise.
        val cardType = if (SellModeUtils.isSellModeEnabled(context)) {
            "click_member_avatar_in_sellmode"
        } else {
            "0"
        }
        StatUtil.reportCommon(context, "2018201",
            "event_enter_card",
            mapOf(Pair("card_type", cardType)))
    }

    /**
     * The default dao is resolved when the call is made, so AppDatabase.getInstance runs on the
     * caller's thread, not inside the coroutine.
     */
    fun reportConvenientLifeExpose(context: Context, dao: CardExposeDao = AppDatabase.getInstance(context).securityEventDao) {
        // Today is taken before launching, so the day compared is the day of the call. Stored 44
        // and today 45 reports; stored 45 and today 45 does not.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // GlobalScope ties the check to no lifecycle, and the caller does not wait for it.
        GlobalScope.launch(Dispatchers.IO) {
            // the convenient life card is recorded under a fixed id, at most once a day
            val last = dao.findCardExposeById("99999")
            if (last == null || last.date != today) {
                dao.insert(CardExpose("99999", today))
                StatUtil.reportSingleKey(context, "event_convenient_life_expose")
            }
        }
    }

    /**
     * Deduplication is per contentId and day; position only goes into the payload, so the same
     * content at a new position on the same day is not reported again.
     */
    fun reportHomeLivesExpose(context: Context, contentId: String, position: Int, dao: CardExposeDao = AppDatabase.getInstance(context).securityEventDao) {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        GlobalScope.launch(Dispatchers.IO) {
            // The record is inserted before the event is sent.
            fun report() {
                dao.insert(CardExpose(contentId, today))
                StatUtil.reportCommon(context,
                        "2018201",
                        "event_home_lives_expose",
                        mapOf(Pair("content_id", contentId),
                        Pair("pos_id", position.toString())))
            }
            val last = dao.findCardExposeById(contentId)
            if (last == null || last.date != today) {
                report()
            }
        }
    }

    /**
     * Clicks are not deduplicated; each call sends one event.
     */
    fun reportHomeLivesClick(context: Context, contentId: String, position: Int) {
        StatUtil.reportCommon(context,
                "2018201",
                "event_home_lives_click",
                mapOf(Pair("content_id", contentId),
                        Pair("pos_id", position.toString())))
    }

    /**
     * Each privacy-undo method sends its single key on every call.
     */
    fun reportPrivacyUndoOkClick(context: Context) {
        StatUtil.reportSingleKey(context, "event_privacy_undo_ok_click")
    }

    fun reportPrivacyUndoCancelClick(context: Context) {
        StatUtil.reportSingleKey(context, "event_privacy_undo_click_cancel")
    }

    fun reportPrivacyUndoMenuClick(context: Context) {
        StatUtil.reportSingleKey(context, "event_click_privacy_undo_menu")
    }

    fun reportPrivacyUndoDialogExpose(context: Context) {
        StatUtil.reportSingleKey(context, "event_privacy_undo_dialog_expose")
    }
}
