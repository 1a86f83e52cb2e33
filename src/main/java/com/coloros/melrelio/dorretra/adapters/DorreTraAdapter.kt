/*
 * Shows a list of phone use limits in a RecyclerView, with a header row before the items and a
 * footer row after them. The adapter keeps its own list, and each bean's isChecked flag holds the
 * selection that getCheckedItems reads back. The selectionMode flag decides whether a row shows a
 * checkbox or a switch. Row actions reach ItemActionListener with the item's index, which is the
 * adapter position minus one.
 */
package com.coloros.melrelio.dorretra.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.timemanagement.databinding.LayoutDorreTraFooterBinding
import com.coloros.timemanagement.databinding.LayoutDorreTraItemBinding
import com.coloros.timemanagement.dorretra.bean.PhoneUseLimit
import com.coloros.timemanagement.util.TimeFormatUtil
import com.garberex.appcompat.cardlist.a_2
import resources.LayoutIds

/**
 * The elements of data are copied into items, so later changes to that list are not seen until
 * setItems is called; the beans themselves are shared.
 */
class DorreTraAdapter(
    private val context: Context,
    data: MutableList<PhoneUseLimit>,
    private var selectionMode: Boolean,
    private val listener: ItemActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = -3

        private const val VIEW_TYPE_BOTTOM_VIEW = -2

        private const val VIEW_TYPE_TOP_VIEW = -1
    }

    private val items = ArrayList<PhoneUseLimit>()

    init {
        items.clear()
        items.addAll(data)
    }

    /**
     * Clears every check both when entering and when leaving selection mode, then rebinds all rows
     * so they swap between checkbox and switch.
     */
    fun setSelectionMode(isSelectionMode: Boolean) {
        selectionMode = isSelectionMode
        items.forEach { it.isChecked = false }
        notifyDataSetChanged()
    }

    fun getCheckedItems(): List<PhoneUseLimit> {
        return items.mapNotNull { if (it.isChecked) it else null }
    }

    /**
     * Keeps the current selection mode and whatever isChecked values the new beans already carry.
     */
    fun setItems(data: MutableList<PhoneUseLimit>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    // A header and a footer surround the items; an empty list shows only the header.
    override fun getItemCount(): Int {
        return if (items.isEmpty()) 1 else items.size + 2
    }

    /**
     * With three items, position 0 is the header, 1 to 3 are items and 4 is the footer; with no
     * items, only position 0 is ever asked for.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_TOP_VIEW
            items.size + 1 -> VIEW_TYPE_BOTTOM_VIEW
            else -> VIEW_TYPE_ITEM
        }
    }

    fun setAllChecked(isAllChecked: Boolean) {
        items.forEach { it.isChecked = isAllChecked }
        notifyDataSetChanged()
    }

    /**
     * Header and footer holders need no binding; for items, adapter position 2 maps to items[1].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
    	    val realPos = position - 1
    	    val data = items[realPos]
    	  	holder.bind(data, realPos)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_TOP_VIEW -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.layout_empty_view, parent, false)
                HeaderFooterViewHolder(view)
            }
            VIEW_TYPE_BOTTOM_VIEW -> {
                val view = LayoutDorreTraFooterBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).root
                HeaderFooterViewHolder(view)
            }
            else -> {
                val binding = LayoutDorreTraItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ItemViewHolder(binding)
            }
        }
    }

    private inner class ItemViewHolder(private val binding: LayoutDorreTraItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Read once from the inflated layout, before bind alters it, so a recycled holder can
         * restore it.
         */
        private val defaultTopMargin =
            (binding.cardListLayout.layoutParams as RecyclerView.LayoutParams).topMargin

        fun bind(bean: PhoneUseLimit, position: Int) {
            binding.cardListLayout.run {
                setOnClickListener {
                    if (selectionMode) {
                        val newState = !binding.checkBox.isChecked
                        bean.isChecked = newState
                        binding.checkBox.isChecked = newState
                    } else {
                        listener.onClick(position)
                    }
                }
                // setSelectionMode clears all checks and requests a rebind, so this bean is marked
                // afterwards and its row shows checked once redrawn; the press is always consumed.
                setOnLongClickListener {
                    if (!selectionMode) {
                        setSelectionMode(true)
                        bean.isChecked = true
                        listener.onItemLongPress(position)
                    }
                    return@setOnLongClickListener true
                }
            }
            // Only ACTION_UP returns false and reaches the switch's own handling; other events are
            // consumed here. bean.state is not changed, and the listener gets the inverted value.
            binding.switchWidget.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        val newState = !bean.state
                        listener.onItemTouched(position, newState)
                        binding.textViewFirst.playSoundEffect(SoundEffectConstants.CLICK)
                        return@setOnTouchListener false
                    }
                    else -> return@setOnTouchListener true
                }
            }
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                bean.isChecked = isChecked
                listener.onItemChecked(position, isChecked)
            }
            (binding.cardListLayout.layoutParams as RecyclerView.LayoutParams).topMargin =
                if (position == 0) 0 else defaultTopMargin

            binding.run {
                textViewFirst.text =
                    TimeFormatUtil.formatTimeRange(context, bean.hours, bean.minutes)
                textViewSecond.text = TimeFormatUtil.formatRepeatDays(context, bean.dayInWeek)
                val itemState = bean.state
                if (selectionMode) {
                    checkBox.visibility = View.VISIBLE
                    switchWidget.visibility = View.GONE
                    checkBox.isChecked = bean.isChecked
                } else {
                    checkBox.visibility = View.GONE
                    switchWidget.visibility = View.VISIBLE
                    switchWidget.isChecked = itemState
                }
                // The text is enabled from bean.state in both modes, so a row whose limit is off
                // stays disabled even while selectable.
                setItemEnabled(this, itemState)
                a_2.d(cardListLayout, 4)

            }
        }

        private fun setItemEnabled(binding: LayoutDorreTraItemBinding, enable: Boolean) {
            binding.run {
                textViewSecond.isEnabled = enable
                textViewFirst.isEnabled = enable
            }
        }
    }

    private inner class HeaderFooterViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Every position passed here is an index into items, not an adapter position.
     */
    interface ItemActionListener {
        fun onClick(position: Int)
        fun onItemTouched(position: Int, state: Boolean)
        fun onItemChecked(position: Int, isChecked: Boolean)
        fun onItemLongPress(position: Int)
    }

    /**
     * Counts only the items, unlike getItemCount, which adds the header and the footer.
     */
    fun getDataSize() = items.size

}
