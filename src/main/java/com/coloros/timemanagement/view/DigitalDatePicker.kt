/*
 * Shows seven checkable chips in a flex layout, one per weekday, and exposes their checked states
 * as a list of booleans in chip order. Each chip's checked-change callback calls whatever
 * onCheckedChangedListener holds at that moment, so callers can assign the property after
 * construction and still be notified.
 */
package com.coloros.timemanagement.view

import android.content.Context
import android.icu.text.DateFormatSymbols
import android.util.AttributeSet
import android.view.LayoutInflater
import com.coloros.timemanagement.R
import com.garberex.appcompat.widget.COUIChip
import com.google.android.flexbox.FlexboxLayout

public class DigitalDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {

    private val chips: Array<COUIChip>
    public var onCheckedChangedListener: () -> Unit = {}

    init {
        val weekdays = DateFormatSymbols().getWeekdays(DateFormatSymbols.STANDALONE, DateFormatSymbols.NARROW)
        chips = Array(7) {
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_chip_choice,
                this,
                false
            )
            addView(view)
            (view as COUIChip).apply {
                // The weekday symbol array starts at index 1 for Sunday, so chip 0 shows Sunday
                // and chip 6 Saturday.
                text = weekdays[it + 1]
                setOnCheckedChangeListener { _, _ ->
                    onCheckedChangedListener()
                }
            }
        }
    }

    /**
     * Entry i sets chip i; a shorter list leaves the later chips as they are, and the list must
     * not exceed seven entries.
     */
    public fun setCheckedIndexes(indexes: List<Boolean>) {
        indexes.forEachIndexed { index, b ->
            chips[index].isChecked = b
        }
    }

    public fun getCheckedIndexes(): List<Boolean> {
        return chips.map {
            it.isChecked
        }
    }

}
