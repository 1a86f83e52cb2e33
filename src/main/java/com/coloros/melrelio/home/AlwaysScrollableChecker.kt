/*
 * Returns true for every drag, so pull-to-refresh is always allowed.
 */
package com.coloros.melrelio.home

import com.coloros.melrelio.common.base.ui.refresh.DragCallback

/**
 * 始终允许下拉刷新列表
 */
class AlwaysScrollableChecker : DragCallback {
    override fun onDrag(dx: Float, dy: Float, x: Float, y: Float): Boolean {
        return true
    }
}
