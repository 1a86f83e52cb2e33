package com.coloros.familyguard.detail

import com.coloros.familyguard.common.base.ui.refresh.BounceCondition

/**
 * Bounce condition that always allows bouncing.
 */
class BounceAlwaysAllow : BounceCondition {
    /**
     * Ignores the drag deltas and the touch position, so every gesture may bounce.
     */
    override fun canBounce(dx: Float, dy: Float, touchX: Float, touchY: Float): Boolean {
        return true
    }
}
