/*
 * Adds a custom checked state to a relative layout so state-list drawables can show selection:
 * setChecked stores the flag and asks for the drawable state to be rebuilt, which calls
 * onCreateDrawableState.
 */
package com.coloros.familyguard.leavemessage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.coloros.familyguard.leavemessage.R

class SelectItemLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var checked = false

    fun setChecked(checked: Boolean) {
        this.checked = checked
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (checked) {
            val stateSet = intArrayOf(R.attr.state_list_checked)
            // Reserves one extra slot so mergeDrawableStates has room for the checked attribute.
            val onCreateDrawableState = super.onCreateDrawableState(extraSpace + stateSet.size)
            mergeDrawableStates(onCreateDrawableState, stateSet)
            onCreateDrawableState
        } else {
            val onCreateDrawableState = super.onCreateDrawableState(extraSpace)
            onCreateDrawableState
        }
    }
}
