/*
 * Lays out seven checkable chips in a flexbox, one per narrow standalone weekday name for the
 * default locale, created and added while the view is constructed. Their checked states are read
 * and written as a list of booleans in chip order, and any chip change invokes a single
 * no-argument callback.
 */
package com.coloros.melrelio.dorretra.ui

import android.content.Context
import android.icu.text.DateFormatSymbols
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import com.coloros.melrelio.common.log.AppLog
import com.garberex.appcompat.chip.COUIChip
import com.google.android.flexbox.FlexboxLayout
import layouts.ActivityLayouts

class DigitalDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FlexboxLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "DigitalDatePicker"
    }

    /**
     * Does nothing by default; it also fires when setCheckedIndexes changes a chip's state.
     */
    var onCheckedChangedListener = {}

    // Weekday names are indexed from 1, so chip i shows the name at i + 1.
    private val chips = DateFormatSymbols()
        .getWeekdays(DateFormatSymbols.STANDALONE, DateFormatSymbols.NARROW)
        .let { weekdays ->
            Array(7) { index ->
                val root = LayoutInflater.from(context).inflate(ActivityLayouts.item_checkable_chip, this, false)
                    .also { addView(it) }
                (root as COUIChip).also {
                    it.text = weekdays[index + 1]
                    it.setOnCheckedChangeListener(::onChipCheckedChanged)
                }
            }
        }

    fun getCheckedIndexes(): List<Boolean> = chips.map { it.isChecked }

    fun setCheckedIndexes(indexes: List<Boolean>) {
        runCatching {
            // A list longer than seven throws at index 7, which is logged after the first seven
            // chips are set; a shorter list leaves the later chips unchanged.
            indexes.forEachIndexed { index, isChecked -> chips[index].isChecked = isChecked }
        }.onFailure {
            AppLog.e(TAG, "setCheckedIndexes Exception " + it.message)
        }
    }

    private fun onChipCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        onCheckedChangedListener.invoke()
    }
}
