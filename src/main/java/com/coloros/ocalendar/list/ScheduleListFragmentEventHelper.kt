/*
 * Answers every drag callback with true, ignoring all four offset values.
 */
package com.coloros.ocalendar.list

import com.coloros.melrelio.common.base.ui.refresh.DragCallback

class ScheduleListFragmentEventHelper : DragCallback {
    override fun onDrag(xOffset: Float, yOffset: Float, xCurrentOffset: Float, yCurrentOffset: Float): Boolean {
        return true
    }
}
