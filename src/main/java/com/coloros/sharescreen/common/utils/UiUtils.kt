package com.coloros.sharescreen.common.utils

import android.animation.ValueAnimator

/**
 * View effects of the share-screen screens.
 */
object UiUtils {
    /** Scroll-driven effects are off while the system's animations are turned off. */
    fun isScrollEffectDisabled(): Boolean = !ValueAnimator.areAnimatorsEnabled()
}
