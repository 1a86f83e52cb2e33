/*
 * Binds the schedule card: a title click follows the same checks as the loading card, and up to
 * two event rows are filled from the item list. On the path that opens the schedule list, and on
 * each event row click, a tracking event is reported first, with a separate name when sell mode is
 * enabled. Rows without data are hidden, and items after the second are not shown.
 */
package com.coloros.ocalendar.homeitem

import android.Manifest
import brarano.CalendarTracker
import cardtitle.setOnClickListenerAndReport
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.common.utils.RestoreAppUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.ocalendar.databinding.ItemHomeCalendarBinding
import com.coloros.ocalendar.openEventDetail
import com.coloros.ocalendar.startScheduleList
import app.permission.PermissionHelper
import app.preferences.SessionState
import res.AppStrings

/**
 * 日程卡片 ViewHolder
 */
class HomeCalendarViewHolder(val binding: ItemHomeCalendarBinding) :
    BindableViewHolder<List<HomeCalendarItem>>(binding.root) {

    override fun bind(item: List<HomeCalendarItem>) {
        binding.titleItem.setOnClickListenerAndReport(
            AppStrings.calendarTitle,
            AppStrings.titleActionText,
            true
        ) {
            if (SessionState.storedVersion != 0) {
                RestoreAppUtils.showCalendarDialog(context)
            } else {
                val packageStr = PermissionHelper.getCalendarPackage(
                    context,
                    Manifest.permission.WRITE_CALENDAR
                )
                if (packageStr.isNotEmpty()) {
                    RestoreAppUtils.showPermissionTipsDialog(context, packageStr)
                } else {
                    // Sell mode only changes the event name reported; the schedule list opens
                    // either way.
                    val trackEvent = if (SellModeUtils.isSellModeEnabled(context)) {
                        "click_calendar_title_in_sellmode"
                    } else {
                        "click_calendar_title"
                    }
                    CalendarTracker.reportEventEnterCard(context, trackEvent)
                    startScheduleList(binding.root.context)
                }
            }
        }
        // 添加日历事件
        val eventItems = arrayOf(
            binding.eventFirst,
            binding.eventSecond
        )
        val dataSize = item.size
        // Example: with one item, row 0 shows item[0] and row 1 is hidden; with zero items both
        // rows are hidden; with three items, item[2] is ignored.
        for (index in eventItems.indices) {
            if (dataSize > index) {
                // The click handler captures index and this bind's list, so it opens the item that
                // was shown when the row was bound.
                eventItems[index].homeCalendarEvent(item[index], index) { _ ->
                    val trackEvent = if (SellModeUtils.isSellModeEnabled(context)) {
                        "click_calendar_item_in_sellmode"
                    } else {
                        "click_calendar_item"
                    }
                    CalendarTracker.reportEventEnterCard(context, trackEvent)
                    openEventDetail(context, item[index])
                }
            } else {
                // Hiding is needed because a recycled holder may still show a row from an earlier
                // bind with more items.
                eventItems[index].hideHomeCalendarEvent()
            }
        }
    }
}
