/*
 * Fills a card layout from one or two calendar events. For each event it writes a colour, an icon,
 * a title, a date and a time into named view slots through the coder, and it attaches a launch
 * intent to each filled container. onPack picks the layout by list size: one event fills the first
 * slot with a three-line title and hides the second slot, while two events fill both slots and
 * limit the first title to one line. Any other size writes nothing but still reports success.
 * putEventIntent turns the whole event into JSON, so the launched screen receives it as a string
 * extra.
 */
package com.coloros.ocalendar.card

import android.content.Context
import android.content.Intent
import android.view.View
import coder.CardDataCoder
import json.intent.ActivityParams
import com.coloros.melrelio.common.log.AppLog
import com.coloros.ocalendar.entity.EventEntity
import com.heytap.usercenter.accountsdk.utils.GsonUtil
import com.oplus.cardwidget.domain.pack.BaseDataPack
import app.calendar2.CalendarTimeFormatter

class ScheduleCardDataPack(private val context: Context, private val entities: List<EventEntity>) : BaseDataPack() {
    companion object {
        /**
         * Extra key set to "1" on every launch built from this card's items.
         */
        const val CARD_JUMP_TYPE = "card_jump_type"
    }

    /**
     * Returns true in every case, including an empty list or more than two events, where no slot
     * is touched.
     */
    override fun onPack(coder: CardDataCoder): Boolean {
        AppLog.d(TAG, "onPack entity size: ${entities.size}")

        when (entities.size) {
            1 -> {
                coder.setBackgroundColor("first_item_container", CalendarTimeFormatter.getEventColor(entities[0]))
                coder.setImageResource(
                    "schedule_data_icon_1", CalendarTimeFormatter.getEventIcon(entities[0])
                )
                entities[0].title?.let { coder.setText("schedule_data_title_1", it) }
                // The title may use up to three lines here because the second slot is hidden.
                coder.setAttribute("schedule_data_title_1", "maxLines", 3)

                val time1 = CalendarTimeFormatter.buildTimeDesc(entities[0], context)
                coder.setText("schedule_data_date_1", time1.date)
                coder.setText("schedule_data_time_1", time1.timeDesc)
                putEventIntent(coder, "first_item_container", entities[0])

                // INVISIBLE rather than GONE, so the hidden slot still keeps its space in the
                // layout.
                setSecondItemContainer(coder, View.INVISIBLE)
            }
            2 -> {
                coder.setBackgroundColor("first_item_container", CalendarTimeFormatter.getEventColor(entities[0]))
                coder.setImageResource("schedule_data_icon_1", CalendarTimeFormatter.getEventIcon(entities[0]))
                entities[0].title?.let { coder.setText("schedule_data_title_1", it) }
                // One line only, so both items fit when the second slot is shown.
                coder.setAttribute("schedule_data_title_1", "maxLines", 1)
                putEventIntent(coder, "first_item_container", entities[0])

                val time1 = CalendarTimeFormatter.buildTimeDesc(entities[0], context)
                coder.setText("schedule_data_date_1", time1.date)
                coder.setText("schedule_data_time_1", time1.timeDesc)

                // Shown explicitly because the one-event branch sets it to INVISIBLE.
                setSecondItemContainer(coder, View.VISIBLE)

                coder.setBackgroundColor("second_item_container", CalendarTimeFormatter.getEventColor(entities[1]))
                coder.setImageResource("schedule_data_icon_2", CalendarTimeFormatter.getEventIcon(entities[1]))
                entities[1].title?.let { coder.setText("schedule_data_title_2", it) }
                putEventIntent(coder, "second_item_container", entities[1])

                val time2 = CalendarTimeFormatter.buildTimeDesc(entities[1], context)
                coder.setText("schedule_data_date_2", time2.date)
                coder.setText("schedule_data_time_2", time2.timeDesc)
            }
        }
        return true
    }


    /**
     * Describes an action intent aimed at a fixed package and binds it as the click target of
     * viewId. Each container carries its own event's JSON, so tapping either item opens with that
     * item's data.
     */
    private fun putEventIntent(coder: CardDataCoder, viewId: String, entity: EventEntity) {
        ActivityParams().apply {
            setAction("com.oplus.melrelio.CARD_LAUNCHER")
            setPackageName("com.coloros.melrelio")
            setCategory("android.intent.category.DEFAULT")
            putParam("card_type", "96")
            putParam(CARD_JUMP_TYPE, "1")
            // 并把对应数据json填入自定义字段中
            putParam("key_notify_event_JSON", GsonUtil.toJson(entity))
            // NEW_TASK together with CLEAR_TASK starts the target in a fresh task and clears any
            // activities already in it.
            addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlag(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            coder.setOnClick(viewId, this)
        }
    }


    private fun setSecondItemContainer(coder: CardDataCoder, visibility: Int) {
        coder.setVisibility("second_item_container", visibility)
    }
}
