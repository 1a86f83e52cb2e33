/*
 * Wraps the whole list of home calendar events as a single bindable row whose layout depends on
 * state. An empty list shows a loading layout while showLoading is set, or an empty layout
 * otherwise. Any non-empty list uses the event layout. createViewHolder builds the holder that
 * matches getViewType, so the two must stay in step.
 */
package com.coloros.ocalendar.homeitem

import android.view.ViewGroup
import com.coloros.familyguard.common.extension.inflater
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.ocalendar.LayoutIds
import com.coloros.ocalendar.databinding.ItemHomeCalendarBinding
import com.coloros.ocalendar.databinding.ItemHomeEmptyCalendarBinding
import com.coloros.ocalendar.databinding.ItemHomeLoadingCalendarBinding
import java.util.Objects
import app.recycler.BindableItem

class HomeCalendarListItem(
    data: List<HomeCalendarItem>, showLoading: Boolean
) : BindableItem<List<HomeCalendarItem>>(data) {
    /**
     * Mutable after construction: changing it alters getViewType for an empty list.
     */
    var showLoading: Boolean

    /**
     * With data present, showLoading is ignored. For example, a list of two items with showLoading
     * true still gives itemHomeCalendar.
     */
    override fun getViewType(): Int = when {
            value.isEmpty() && showLoading -> LayoutIds.itemHomeLoadingCalendar
            value.isEmpty() -> LayoutIds.itemHomeEmptyCalendar
            else -> LayoutIds.itemHomeCalendar
        }

    /**
     * Dispatches on the same view type reported to the adapter, so each layout id gets the binding
     * and holder written for it.
     */
    public override fun createViewHolder(parent: ViewGroup): BindableViewHolder<List<HomeCalendarItem>> {
        val holder: BindableViewHolder<List<HomeCalendarItem>>
        when (getViewType()) {
            LayoutIds.itemHomeLoadingCalendar -> {
                val binding = ItemHomeLoadingCalendarBinding.inflate(parent.inflater, parent, false)
                holder = HomeCalendarLoadingViewHolder(binding)
            }
            LayoutIds.itemHomeEmptyCalendar -> {
                val binding = ItemHomeEmptyCalendarBinding.inflate(parent.inflater, parent, false)
                holder = HomeEmptyCalendarViewHolder(binding)
            }
            else -> {
                val binding = ItemHomeCalendarBinding.inflate(parent.inflater, parent, false)
                holder = HomeCalendarViewHolder(binding)
            }
        }

        return holder
    }

    /**
     * Two items are equal only if showLoading matches and the lists hold equal elements in the
     * same order. deepEquals compares the arrays element by element through
     * HomeCalendarItem.equals.
     */
    override fun equals(other: Any?): Boolean {
        return other is HomeCalendarListItem && other.showLoading == showLoading && Objects.deepEquals(
            other.value.toTypedArray(), value.toTypedArray()
        )
    }

    init {
        this.showLoading = showLoading
    }
}
