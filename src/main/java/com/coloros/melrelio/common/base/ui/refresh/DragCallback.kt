/*
 * Declares a single drag hook receiving step deltas and running totals, returning a Boolean.
 */
package com.coloros.melrelio.common.base.ui.refresh

interface DragCallback {

    fun onDrag(dx: Float, dy: Float, totalX: Float, totalY: Float): Boolean

}
