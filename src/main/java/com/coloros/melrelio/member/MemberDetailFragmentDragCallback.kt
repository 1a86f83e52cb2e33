/*
 * Drag callback that accepts every drag, returning true whatever the start and end coordinates.
 */
package com.coloros.melrelio.member

import com.coloros.melrelio.common.base.ui.refresh.DragCallback

class MemberDetailFragmentDragCallback : DragCallback {
    override fun onDrag(x1: Float, y1: Float, x2: Float, y2: Float): Boolean {
        return true
    }
}
