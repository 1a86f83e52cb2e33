package com.coloros.ocalendar.homeitem

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 无限轮询平移 ValueAnimator
 * @param speed 速度(单位 pixel/s)
 * @param startValue 开始值
 * @param end 终点值
 * @param targetView 目标View
 */
internal class TranslateLoopAnimator(val speed: Float, private val startValue: Float, val end: Float, private val targetView: View) :
    ValueAnimator() {

    /**
     * In LTR the view moves left (negative translationX). In RTL the raw value moves it right.
     */
    private fun updateTranslation(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        targetView.translationX = if (targetView.layoutDirection == View.LAYOUT_DIRECTION_LTR) -value else value
    }

    companion object {}

    /**
     * @param speed  速度(单位 pixel/s)
     * @param startValue 开始值
     * @param end 终点值
     * @param targetView 目标View
     */
    init {
        setFloatValues(startValue, end)
        // Duration in ms is the distance divided by px/s, times 1000. For example, start 40, end
        // 200 and speed 80 give 2000 ms. A start above end gives a negative duration, which
        // ValueAnimator rejects.
        setDuration(((end - startValue) / speed * 1000).toLong())
        setInterpolator(LinearInterpolator())
        setRepeatMode(RESTART)
        // Looping comes from onAnimationEnd, not from a repeat count. A cancel ends the loop.
        setRepeatCount(0)
        addListener(object : Animator.AnimatorListener {
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                if (cancelled) {
                    cancelled = false
                    return
                }
                // Every later pass covers the full 0..end range. For example, end 200 and speed 80
                // give 2500 ms.
                setFloatValues(0f, end)
                setDuration((end / speed * 1000).toLong())
                start()
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        addUpdateListener { animator -> updateTranslation(animator) }
    }
}
