/*
 * Checkbox preference that does three things each time its row is bound. It syncs the library
 * COUICheckBox's visual state with isChecked, plays haptic feedback when a touch goes down on the
 * row, and passes the row and a_2.b(this) to a_2.d. The shorter constructors chain down so that
 * CommonStyleRes.checkBoxPreferenceStyle becomes the default style resource.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder

import com.garberex.appcompat.cardlist.a_2
import com.garberex.appcompat.checkbox.COUICheckBox

import resources.CommonStyleRes

class COUICheckBoxPreference : CheckBoxPreference {
    private val context: Context
    private var checkBox: COUICheckBox? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
        this(context, attrs, defStyle, CommonStyleRes.checkBoxPreferenceStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
    }

    /**
     * Returns false so the touch is not consumed, and the row's normal click handling still
     * toggles the preference.
     */
    private fun performTouchHaptic(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            v.performHapticFeedback(302)
        }
        return false
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        // as? gives null when the view is missing or is not a COUICheckBox, and then the state
        // sync below is skipped.
        checkBox = holder?.findViewById(android.R.id.checkbox) as? COUICheckBox
        checkBox?.apply {
            // Maps checked to state 2 and unchecked to state 0; it runs on every bind, so a
            // recycled row shows the current value.
            setState(if (isChecked) 2 else 0)
        }
        holder?.itemView?.setOnTouchListener { v, event ->
            performTouchHaptic(v, event)
        }
        // Unlike the null-tolerant lines above, this line requires a non-null holder.
        a_2.d(holder!!.itemView, a_2.b(this))
    }
}
