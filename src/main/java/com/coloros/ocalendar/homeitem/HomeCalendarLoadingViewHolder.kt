/*
 * Binds the calendar card while it is loading; the item list is not used, and only the title gets
 * a click handler. The click shows a calendar dialog when SessionState.storedVersion is non-zero.
 * Otherwise it shows a permission tips dialog if PermissionHelper.getCalendarPackage returns a
 * non-empty package name for WRITE_CALENDAR, and opens the schedule list only when that name is
 * empty.
 */
package com.coloros.ocalendar.homeitem

import android.Manifest
import cardtitle.setOnClickListenerAndReport
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.common.utils.RestoreAppUtils
import com.coloros.ocalendar.databinding.ItemHomeLoadingCalendarBinding
import com.coloros.ocalendar.startScheduleList
import app.permission.PermissionHelper
import app.preferences.SessionState
import res.AppStrings

/**
 * 日历卡片 载入中加载动画 ViewHolder
 */
class HomeCalendarLoadingViewHolder(private val binding: ItemHomeLoadingCalendarBinding) :
    BindableViewHolder<List<HomeCalendarItem>>(binding.root) {

    override fun bind(item: List<HomeCalendarItem>) {
        // The two strings and the flag go to setOnClickListenerAndReport along with the click
        // handler below.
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
                // An empty package name is the only case that reaches the schedule list.
                if (packageStr.isNotEmpty()) {
                    RestoreAppUtils.showPermissionTipsDialog(context, packageStr)
                } else {
                    startScheduleList(binding.root.context)
                }
            }
        }
    }
}
