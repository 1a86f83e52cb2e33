/*
 * A drag callback that returns true for every drag, whatever its deltas or offsets.
 */
package com.coloros.melrelio.album

import com.coloros.melrelio.common.base.ui.refresh.DragCallback

class PullRefreshGuard : DragCallback {

    override fun onDrag(dx: Float, dy: Float, offsetX: Float, offsetY: Float): Boolean {
        return true
    }
}
