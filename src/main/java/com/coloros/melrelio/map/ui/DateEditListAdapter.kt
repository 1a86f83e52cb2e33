/*
 * Fills a RecyclerView with weekday cells; each shows a narrow standalone weekday name and is
 * tagged with the matching dayNumbers entry. selectedNumber is the shared selection: each cell's
 * listener adds or removes its number and hands the whole set to mOnDateSelectedListener. Both
 * lateinit fields must therefore be set before the first bind.
 */
package com.coloros.melrelio.map.ui

import android.content.Context
import android.icu.text.DateFormatSymbols
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class DateEditListAdapter(
    private var context: Context,
    private var itemCount: Int,
    private var dayNumbers: List<Int>
) : RecyclerView.Adapter<DateEditItemViewHolder>() {

    val dateNameList: List<String> by lazy {
        // ICU indexes weekday names from 1 for Sunday through 7, hence position + 1 in
        // onBindViewHolder.
        DateFormatSymbols().getWeekdays(DateFormatSymbols.STANDALONE, DateFormatSymbols.NARROW).toList()
    }

    lateinit var selectedNumber: MutableSet<Int>

    lateinit var mOnDateSelectedListener: SelectionListener

    override fun onBindViewHolder(holder: DateEditItemViewHolder, position: Int) {
        holder.itemView.tag = dayNumbers[position]
        (holder.itemView as DateEditItemView).dateNumber =
            dateNameList[position + 1]
        // Toggles only on a mismatch, and that also runs the listener; re-adding a day already in
        // the set leaves the set unchanged.
        if (selectedNumber.contains(dayNumbers[position]) != holder.itemView.isSelected) holder.toggleSelection()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateEditItemViewHolder {
        val dateEditItemView = DateEditItemView(context)
        dateEditItemView.mDateSelectListener = object : OnItemActionListener {
            override fun onItemSelected(position: Int) {
                selectedNumber.add(position)
                mOnDateSelectedListener.onSelectionChanged(selectedNumber)
            }

            override fun onItemRemoved(position: Int) {
                selectedNumber.remove(position)
                mOnDateSelectedListener.onSelectionChanged(selectedNumber)
            }
        }

        dateEditItemView.setOnClickListener {
            (it as DateEditItemView).toggleSelection()
        }

        return DateEditItemViewHolder(dateEditItemView)
    }


    override fun getItemCount(): Int {
        return itemCount
    }
}
