/*
 * Gives a view press-scale touch feedback through file-level state, so only one press animator is
 * tracked at a time. On down, a press ValueAnimator and a view Animation toward SCALE start
 * together. On up or cancel, the release animation starts from the animator's last value. If the
 * release comes before PERCENT of the press duration, the update listener defers it until that
 * point, so a quick tap still shows a visible press.
 */
package com.coloros.sharescreen.common.extensions

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import com.coloros.sharescreen.common.utils.AnimationFactory
import com.coloros.sharescreen.common.utils.LogUtils

/**
 * Latest value from the press animator; the release animation starts from it.
 */
private var mCard2AnimationValue = 1.0f

/**
 * Set when a release comes early; the update listener then does the cancel and release itself.
 */
private var mIsNeedToDelayCancelScaleAnim = false

private var mPressAnimationCard: ValueAnimator? = null

private fun View.animatePress() {
    clearAnimation()
    val pressAnimation = AnimationFactory.createPressScaleAnimation(
        this,
        SCALE
    )
    pressAnimation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            mPressAnimationCard?.start()
        }

        override fun onAnimationEnd(animation: Animation?) {
            mPressAnimationCard?.removeAllUpdateListeners()
            mPressAnimationCard = null
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    })
    startAnimation(pressAnimation)
}

/**
 * cancelImmediately (down) cancels a running animator at once. Otherwise the cancel is deferred if
 * less than PERCENT has played. Example: duration 200 with 50 played gives 50 < 80, so it is
 * deferred.
 */
private fun ValueAnimator?.cancelAnimation(cancelImmediately: Boolean) {
    this?.let { animator ->
        if (animator.isRunning) {
            mIsNeedToDelayCancelScaleAnim = !cancelImmediately &&
                    (animator.currentPlayTime < PERCENT * animator.duration)
            if (!mIsNeedToDelayCancelScaleAnim) {
                animator.cancel()
            }
        }
    }
}

private fun View.animateNormal(value: Float) {
    // Skipped while a deferred release is pending; initCard2Animation's listener calls it later.
    if (!mIsNeedToDelayCancelScaleAnim) {
        clearAnimation()
        startAnimation(
            AnimationFactory.createReleaseScaleAnimation(
                this,
                value,
                RELEASE_ANIMATION_DURATION
            )
        )
    }
}

fun View.setOnTouchEvent(tag: String) {
    // Returns true for every event, consuming it, so clicks are delivered only via performClick on
    // up.
    setOnTouchListener { v, event ->
        LogUtils.logTrace(tag, "onTouchEvent: ${event?.action} {${v.id}}")
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                mPressAnimationCard.cancelAnimation(false)
                v.animateNormal(mCard2AnimationValue)
                v.performClick()
            }
            MotionEvent.ACTION_DOWN -> {
                mPressAnimationCard.cancelAnimation(true)
                v.initCard2Animation()
                v.animatePress()
            }
            MotionEvent.ACTION_CANCEL -> {
                mPressAnimationCard.cancelAnimation(false)
                v.animateNormal(mCard2AnimationValue)
            }
            else -> {
                LogUtils.logTrace(tag, "onTouchEvent: Do nothing")
            }
        }
        true
    }
}

fun removeUpdateListener() {
    mPressAnimationCard?.removeAllUpdateListeners()
}

private const val SCALE = 0.9f
private const val PRESS_ANIMATION_DURATION = 200L
private const val RELEASE_ANIMATION_DURATION = 355L
private const val PERCENT = 0.4f

private fun View.initCard2Animation() {
    mPressAnimationCard = AnimationFactory.createPressAnimator(
        PRESS_ANIMATION_DURATION,
        SCALE
    )?.apply {
        addUpdateListener {
            mCard2AnimationValue = it.animatedValue as Float
            // Completes a deferred release once play time passes PERCENT of the duration. Example:
            // with duration 200, it fires on the first update past 80.
            if (mIsNeedToDelayCancelScaleAnim && it.currentPlayTime > PERCENT * it.duration) {
                mIsNeedToDelayCancelScaleAnim = false
                it.cancel()
                animateNormal(mCard2AnimationValue)
            }
        }
    }
}
