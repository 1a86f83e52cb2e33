/*
 * A frame that inflates the event-type chip layout and keeps checkType in step with its chip
 * group. Setting checkType checks the chip for that type, and the group allows exactly one checked
 * chip at a time.
 */
package com.coloros.ocalendar.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.coloros.ocalendar.LayoutIds
import com.coloros.ocalendar.R
import com.garberex.appcompat.chip.COUIChipGroup

/**
 * Chips group with 4 item.
 *
 */
class ChipsGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var chipGroup: COUIChipGroup

    /**
     * Types 6 and 7 share chip_all. Any other value is stored without touching the chips, and an
     * equal value is ignored.
     */
    var checkType: Int = 0
        set(value) {
            if (field != value) {
                // check the chip matching the type
                when (value) {
                    6, 7 -> chipGroup.m(R.id.chip_all)
                    8 -> chipGroup.m(R.id.chip_birthday)
                    9 -> chipGroup.m(R.id.chip_remind)
                    1 -> chipGroup.m(R.id.chip_schedule)
                }
                field = value
            }
        }

    /**
     * chipGroup is lateinit and assigned only here, so checkType must not get a new value before
     * inflation finishes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        LayoutInflater.from(context).inflate(LayoutIds.chipsGroupView, this)
        chipGroup = findViewById(R.id.type_chip_group)
        chipGroup.isSingleSelection = true
        chipGroup.isSelectionRequired = true
    }
}
