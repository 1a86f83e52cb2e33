/*
 * Relative layout that adds StateAttrs.selectedState to its drawable state while checked;
 * setChecked stores the flag and refreshes the state, so state-aware drawables update.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import res.StateAttrs

/**
 * 可选中的条目布局, 选中时追加选中状态
 */
class SelectItemLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var checked: Boolean = false

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (checked) {
            // Asks for one extra slot so mergeDrawableStates has room for the added state.
            val drawableState = super.onCreateDrawableState(extraSpace + 1)
            RelativeLayout.mergeDrawableStates(drawableState, intArrayOf(StateAttrs.selectedState))
            drawableState
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        refreshDrawableState()
    }
}
