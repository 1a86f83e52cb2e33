/*
 * Turns a checked flag into an extra drawable state, so state-list backgrounds can show selection.
 */
package com.coloros.familyguard.groupmanager.item

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.coloros.familyguard.R

/**
 * RelativeLayout that adds state_list_checked to its drawable state when checked.
 */
class SelectItemLayout(context: Context?, set: AttributeSet?) : RelativeLayout(context, set) {

    private var checked = false

    fun setChecked(checked: Boolean) {
        this.checked = checked
        // Forces onCreateDrawableState to run again so the new flag reaches the drawables.
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for the checked state that may be merged in below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            mergeDrawableStates(drawableState, intArrayOf(R.attr.state_list_checked))
        }
        return drawableState
    }
}
