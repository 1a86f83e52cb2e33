package com.coloros.melrelio.common.base.ui.refresh

/**
 * Asked by [BounceLayout] before a drag moves it: true keeps the drag in the layout, false leaves
 * it to the content view.
 */
interface EventForwardingHelper : DragCallback {

    fun notForwarding(downX: Float, downY: Float, moveX: Float, moveY: Float): Boolean

    override fun onDrag(dx: Float, dy: Float, totalX: Float, totalY: Float) = notForwarding(dx, dy, totalX, totalY)

}
