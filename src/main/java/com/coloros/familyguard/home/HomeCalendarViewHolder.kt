/*
 * Binds the home calendar section: the title bar's more action opens the calendar, and two event
 * rows are filled from the first two events or cleared when the list is shorter.
 */
package com.coloros.familyguard.home

import com.coloros.familyguard.R
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeCalendarBinding
import com.coloros.familyguard.home.statistics.HomeTracker

class HomeCalendarViewHolder(
    private val binding: ItemHomeCalendarBinding
) : BindableViewHolder(binding.root) {

    override fun bind(item: Any) {
        bind(item as List<CalendarEvent>)
    }

    fun bind(item: List<CalendarEvent>) {
        with(binding) {
            TitleBarBinder.bind(title, R.string.family_event, R.string.more, true) {
                launchCalendar(context)
            }
            val bindingList = arrayOf(event1, event2)
            for (i in bindingList.indices) {
                // Each filled row reports the click and then opens its own event, because the
                // lambda captures this pass's index i.
                if (item.size > i) {
                    bindingList[i].let {
                        CalendarEventBinder.bind(it, item[i]) {
                            with(context) {
                                HomeTracker.reportCalendarClick(this)
                                launchEvent(this, item[i])
                            }
                        }
                    }
                } else {
                    // An empty list clears both rows.
                    bindingList[i].let {
                        CalendarEventBinder.clear(it)
                    }
                }
            }
        }

    }
}
