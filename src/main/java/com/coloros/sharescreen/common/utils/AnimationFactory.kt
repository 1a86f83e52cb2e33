/*
 * Builds press and release scale effects that share one easing curve. The two ScaleAnimation
 * builders scale a view about its centre and hold the final scale. The ValueAnimator builder only
 * produces float values from 1 to the target, which the caller must apply itself.
 */
package com.coloros.sharescreen.common.utils

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.PathInterpolator
import android.view.animation.ScaleAnimation

/**
 * Description: 动画工厂类，用于创建ScaleAnimation，ValueAnimator等动画对象
 */
object AnimationFactory {
    /**
     * Shared by all three builders, so press, release and animator values follow the same easing.
     */
    private val interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)

    /**
     * 创建按下动画，单次动画，静止在目标大小
     */
    fun createPressScaleAnimation(view: View?, targetSize: Float): ScaleAnimation {
        // A null view throws IllegalArgumentException instead of returning an animation.
        return view?.let {
            // The pivot is the view's centre when the animation is built, e.g. a 200x100 view
            // pivots at 100,50; before layout both sizes are 0, so the pivot is the top-left
            // corner.
            ScaleAnimation(
                1f, targetSize, 1f, targetSize,
                it.width / 2f, it.height / 2f
            ).apply {
                duration = 200
                fillAfter = true
                interpolator = AnimationFactory.interpolator
            }
        } ?: throw IllegalArgumentException("The given view is empty. Please provide a valid view.")
    }

    /**
     * 创建按下动画，返回ValueAnimator，如果使用因为要控制ValueAnimator的状态，否则没必要调用
     */
    fun createPressAnimator(duration: Long, targetSize: Float): ValueAnimator {
        return ValueAnimator.ofFloat(1f, targetSize).apply {
            setDuration(duration)
            interpolator = this@AnimationFactory.interpolator
        }
    }

    /**
     * 创建手指抬起动画动画，单次动画，静止在1f
     */
    fun createReleaseScaleAnimation(view: View?, targetSize: Float, duration: Long): ScaleAnimation {
        return view?.let {
            ScaleAnimation(
                targetSize, 1f, targetSize, 1f,
                it.width / 2f, it.height / 2f
            ).apply {
                this.duration = duration
                fillAfter = true
                interpolator = AnimationFactory.interpolator
            }
        } ?: throw IllegalArgumentException("The given view is empty. Please provide a valid view.")
    }

}
