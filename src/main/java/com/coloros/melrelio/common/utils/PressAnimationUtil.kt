/*
 * Builds press-feedback animations for views, all sharing one PathInterpolator. It offers a shrink
 * from full size to 0.95, a grow from a given scale back to 1, and a ValueAnimator over the same 1
 * to 0.95 range. calculateScale chooses a scale from the view's height, which a caller can pass to
 * createScaleUpAnimation. Every method that takes a view throws IllegalArgumentException for null.
 */
package com.coloros.melrelio.common.utils

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.PathInterpolator
import android.view.animation.ScaleAnimation

object PressAnimationUtil {
    /**
     * A cubic curve with control points (0.4, 0) and (0.2, 1). This one instance is used by every
     * animation made here and is returned by getInterpolator.
     */
    private val pressInterpolator = PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f)

    /**
     * 创建按下时的缩小动画
     */
    fun createPressAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(1f, 0.95f).apply {
            duration = 200
            interpolator = pressInterpolator
        }
    }

    /**
     * 创建缩小动画
     */
    fun createScaleDownAnimation(view: View?): ScaleAnimation {
        view?: throw IllegalArgumentException("The given view is empty. Please provide a valid view.")
        // The pivot is the view's centre, read from its current size. A view that has not been
        // laid out has width and height 0 and so scales around its top-left corner. fillAfter
        // keeps the view at 0.95 after the 200 ms ends.
        return ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, view.width / 2.0f, view.height / 2.0f).apply {
            duration = 200
            fillAfter = true
            interpolator = pressInterpolator
        }
    }

    /**
     * 创建放大动画
     */
    fun createScaleUpAnimation(view: View?, scale: Float): ScaleAnimation {
        view?: throw IllegalArgumentException("The given view is empty. Please provide a valid view.")
        return ScaleAnimation(scale, 1.0f, scale, 1.0f, view.width / 2.0f, view.height / 2.0f).apply {
            duration = 355
            fillAfter = true
            interpolator = pressInterpolator
        }
    }

    /**
     * 计算缩放比例
     */
    fun calculateScale(view: View?): Float {
        view?: throw IllegalArgumentException("The given view is empty. Please provide a valid view.")
        // The height in pixels picks the band: 700 gives 0.9965, 200 gives 0.9825 and 100 gives
        // 0.995. The boundary values 600 and 156 fall in the higher band.
        return if (view.height >= 600) 0.9965f
        else if (view.height >= 156) 0.9825f
        else 0.995f
    }
    
    /**
     * 获取动画插值器
     */
    fun getInterpolator(): PathInterpolator = pressInterpolator
}
