/*
 * Renders the schedule list from a flat list of ScheduleItemBean entries, each either a date
 * heading or an event card. getItemViewType reads isDateInfo to pick the type, onCreateViewHolder
 * inflates the matching data-binding layout, and onBindViewHolder passes the bean, or its
 * dateInfo, to that holder. replaceItems swaps the whole list and rebinds everything. The
 * companion's type constants are shared with the header and footer adapters.
 */
package com.coloros.ocalendar.list

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.ocalendar.BackgroundRes
import com.coloros.ocalendar.databinding.ScheduleListItemContentBinding
import com.coloros.ocalendar.databinding.ScheduleListItemDateBinding
import com.coloros.ocalendar.detail.DetailActivity
import com.coloros.ocalendar.entity.EventEntity
import theme.ColorAttrs
import colorutil.ColorUtils

class ScheduleListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<ScheduleItemBean> = mutableListOf()

    /**
     * Refills the backing list in place and notifies once, so the adapter keeps no reference to
     * the caller's list.
     */
    fun replaceItems(list: List<ScheduleItemBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentViewHolder -> holder.bind(items[position])
            is DateViewHolder -> {
                val dateInfo = items[position].dateInfo
                // Binds only when dateInfo is present; otherwise the holder is left as it is.
                if (dateInfo != null) {
                    holder.bind(dateInfo)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than TYPE_DATE_ITEM gets the content layout.
        return if (viewType == TYPE_DATE_ITEM) {
            val binding = ScheduleListItemDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            DateViewHolder(binding)
        } else {
            val binding = ScheduleListItemContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentViewHolder(binding)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position].isDateInfo) {
            TYPE_DATE_ITEM
        } else {
            TYPE_CONTENT_ITEM
        }
    }

    class ContentViewHolder(
        private val binding: ScheduleListItemContentBinding
    ) : RecyclerView.ViewHolder(binding.root), COUIRecyclerView.ICOUIDividerDecorationInterface {

        private var showDivider = false

        fun bind(data: ScheduleItemBean) {
            // Card types 1 and 2 make drawDivider return true; any other value, such as 3, makes
            // it false. This is set before the null check, so a bean without scheduleItem still
            // updates it.
            showDivider = data.itemCardType == 2
                    || data.itemCardType == 1
            data.scheduleItem?.let { item ->
                binding.setItem(item)
                // Past events are dimmed to 60% opacity; the else branch restores full opacity
                // because holders are recycled between past and upcoming rows.
                if (item.isPast()) {
                    binding.selectedItemLayout.alpha = 0.6f
                } else {
                    binding.selectedItemLayout.alpha = 1.0f
                }
                bindEventColor(item.eventEntity)
                // Flushes the binding now, before the group position and click listener are
                // applied to the layout.
                binding.executePendingBindings()
                binding.selectedItemLayout.setPositionInGroup(data.itemCardType)
                binding.selectedItemLayout.setOnClickListener {
                    openDetail(item, it)
                }
            }
        }

        private fun bindEventColor(entity: EventEntity) {
            // Picks the bar drawable from hasExtendedProperties: 6 and 7 share one, 8 and 9 each
            // have their own, and anything else gets the default.
            when (entity.hasExtendedProperties) {
                6, 7 -> {
                    binding.divider.setBackgroundResource(BackgroundRes.event_bar_type_6_7)
                }
                8 -> {
                    binding.divider.setBackgroundResource(BackgroundRes.event_bar_type_8)
                }
                9 -> {
                    binding.divider.setBackgroundResource(BackgroundRes.event_bar_type_9)
                }
                else -> {
                    binding.divider.setBackgroundResource(BackgroundRes.event_bar_default)
                }

            }
        }

        override fun drawDivider(): Boolean {
            return showDivider
        }

        override fun getDividerStartAlignView(): View? {
            return itemView
        }

        override fun getDividerEndAlignView(): View? {
            return itemView
        }

        override fun getDividerEndInset(): Int {
            return DIVIDER_INSET
        }

        companion object {
            /**
             * Passes the event entity under the key schedule_info, so the detail screen has to
             * read it with that same key.
             */
            private fun openDetail(scheduleItem: ScheduleItem, view: View) {
                val intent = Intent(view.context, DetailActivity::class.java)
                intent.putExtra("schedule_info", scheduleItem.eventEntity)
                view.context.startActivity(intent)
            }
        }
    }

    class DateViewHolder(
        private val binding: ScheduleListItemDateBinding
    ) : RecyclerView.ViewHolder(binding.root), COUIRecyclerView.ICOUIDividerDecorationInterface {

        fun bind(data: DateInfo) {
            binding.setItem(data)
            // The day label shows only on today's heading when noContent is set; compareToToday()
            // returning 0 with noContent true shows it, and any other combination hides it.
            binding.dayText.visibility = if (data.compareToToday() == 0 && data.noContent) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setTextColorByValue(binding.titleText, data.compareToToday())
            setTextColorByValue(binding.subtitleText, data.compareToToday())
            binding.executePendingBindings()
        }

        // Picks the text color from the date's comparison with today
        private fun setTextColorByValue(view: TextView, value: Int) {
            val context = view.context
            view.setTextColor(
                when {
                    value < 0 -> ColorUtils.getAttrColor(context, ColorAttrs.earlierDateColor)
                    value > 0 -> ColorUtils.getAttrColor(context, ColorAttrs.laterDateColor)
                    else -> ColorUtils.getAttrColor(context, ColorAttrs.todayDateColor)
                }
            )
        }

    }

    companion object {
        /**
         * Date and content types differ from TYPE_FIRST_ITEM and TYPE_LAST_ITEM, which the header
         * and footer adapters return, so rows from the three adapters never share a type.
         */
        const val TYPE_DATE_ITEM = 1
        const val TYPE_CONTENT_ITEM = 2
        const val TYPE_FIRST_ITEM = 101
        const val TYPE_LAST_ITEM = 102
        private const val DIVIDER_INSET = 16
    }

}
