/*
 * Shows seven weekday chips in a flexbox and reports every check change through
 * onCheckedChangedListener, which receives no arguments.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.icu.text.DateFormatSymbols
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import com.garberex.appcompat.chip.COUIChip
import com.google.android.flexbox.FlexboxLayout
import resources.R

class WeekPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {
    var onCheckedChangedListener: () -> Unit = {}

    private val chips: Array<COUIChip>

    init {
        // Names come from the default locale and are indexed by the Calendar weekday constants, so
        // chip 0 is Sunday.
        val names = DateFormatSymbols().getWeekdays(DateFormatSymbols.STANDALONE, DateFormatSymbols.NARROW)
        chips = Array(7) {
            val chip = LayoutInflater.from(context).inflate(R.layout.week_chip_item, this, false)
            addView(chip)
            (chip as COUIChip).apply {
                // Weekday names start at index 1; index 0 is empty
                text = names[it + 1]
                setOnCheckedChangeListener { cb, checked -> onChipCheckedChanged(cb, checked) }
            }
        }
    }

    /**
     * Index i matches chip i. The setter writes only as many chips as the list has and throws for
     * a list longer than seven, and each chip that changes fires the listener.
     */
    var checkedIndexes: List<Boolean>
        get() = chips.map(COUIChip::isChecked)
        set(value) {
            value.forEachIndexed { i, b -> chips[i].isChecked = b }
        }

    private fun onChipCheckedChanged(button: CompoundButton, checked: Boolean) {
        onCheckedChangedListener.invoke()
    }
}
