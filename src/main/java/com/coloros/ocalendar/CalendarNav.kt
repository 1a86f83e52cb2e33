/*
 * Two navigation helpers, one opening the schedule list and one opening a single event's detail
 * screen. Each one returns without doing anything unless the stored last login time is above zero.
 */
package com.coloros.ocalendar

import android.content.Context
import android.content.Intent
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.ocalendar.detail.DetailActivity
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.homeitem.HomeCalendarItem
import com.coloros.ocalendar.list.ScheduleListActivity

fun startScheduleList(context: Context) {
    // needLogin is true only when the stored last login time is positive; at zero or below,
    // nothing opens.
    val needLogin = SingletonRepository.getInstance().readLastLoginTime() > 0
    if (!needLogin) {
        return
    }
    val scheduleListIntent = Intent(context, ScheduleListActivity::class.java)
    context.startActivity(scheduleListIntent)
}

fun openEventDetail(context: Context, homeCalendar: HomeCalendarItem) {
    val needLogin = SingletonRepository.getInstance().readLastLoginTime() > 0
    if (!needLogin) {
        return
    }
    // A home item without an event entity is skipped without any message.
    val mEventEntity: EventEntity = homeCalendar.eventEntity ?: return
    val intent = Intent(context, DetailActivity::class.java)
    // The detail screen receives the entity under the extra key "schedule_info".
    intent.putExtra("schedule_info", mEventEntity)
    context.startActivity(intent)
}
