package com.coloros.melrelio.common.base.ui.refresh

/**
 * Asked by [BounceLayout] before a drag moves it: true keeps the drag in the layout, false leaves
 * it to the content view.
 */
interface EventForwardingHelper {

    fun notForwarding(downX: Float, downY: Float, moveX: Float, moveY: Float): Boolean

}
