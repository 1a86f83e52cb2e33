/*
 * Binds the calendar section's placeholder shown while events load: only the title bar is set up,
 * and its more action calls launchCalendar with the root view's context.
 */
package com.coloros.familyguard.home

import com.coloros.familyguard.R
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeLoadingCalendarBinding

class HomeCalendarLoadingViewHolder(
    private val binding: ItemHomeLoadingCalendarBinding
) : BindableViewHolder(binding.root) {

    override fun bind(item: Any) {
        bind(item as List<CalendarEvent>)
    }

    fun bind(item: List<CalendarEvent>) {
        with(binding) {
            TitleBarBinder.bind(title, R.string.family_event, R.string.more, true) {
                launchCalendar(root.context)
            }
        }
    }
}
