/*
 * Runs show and hide animations for a card view, scaling it and fading its alpha together, and can
 * also animate its layout height. The two private builders make an AnimatorSet whose values,
 * duration and curve come from CdpApi.animatorInfo when it is set, with built-in defaults
 * otherwise. The adaptive entry points pick the height-changing variants when CdpApi.isReady is
 * true and the plain variants otherwise. Height changes run on a separate 0-to-1 progress animator
 * with the same duration and curve, so height moves in step with scale and alpha. Callers learn
 * about progress only through the start and end callbacks they pass in.
 */
@file:JvmName("AnimatorUtils")

package com.oplus.questionnaire.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.PathInterpolator
import com.oplus.questionnaire.CdpApi
import log.AppLogger

/**
 * Holds no mutable state: both fields are vals and every call builds new animators.
 */
object CardAnimUtil {

@JvmField
val showInterpolator =
    PathInterpolator(0.30f, 0.000f, 0.10f, 1.000f)

/**
 * Has the same control points as showInterpolator but is only the default for hide.
 */
@JvmField
val hideInterpolator =
    PathInterpolator(0.30f, 0.000f, 0.10f, 1.000f)

/**
 * Starts from hard-coded defaults, then replaces each one separately with the matching
 * animatorInfo value when that value is non-null.
 */
private fun createShowAnimatorSet(view: View): AnimatorSet {
    var showAlpha = 1.0f
    var hideAlpha = 0.0f
    var showScaleX = 1.0f
    var hideScaleX = 0.92f
    var showScaleY = 1.0f
    var hideScaleY = 0.92f
    var showDuration = 317L
    var showPathInterpolator = showInterpolator
    val cdpViewAnimatorInfo = CdpApi.animatorInfo
    // With no animatorInfo at all, the defaults stand: scale 0.92 to 1.0, alpha 0 to 1, 317 ms.
    if (cdpViewAnimatorInfo != null) {
        val defaultShowAlpha = 1.0f
        showAlpha = cdpViewAnimatorInfo.showAlpha?.toFloat() ?: defaultShowAlpha
        val defaultHideAlpha = 0.0f
        hideAlpha = cdpViewAnimatorInfo.hideAlpha?.toFloat() ?: defaultHideAlpha
        val defaultShowScaleX = 1.0f
        showScaleX = cdpViewAnimatorInfo.showScaleX?.toFloat() ?: defaultShowScaleX
        val defaultHideScaleX = 0.92f
        hideScaleX = cdpViewAnimatorInfo.hideScaleX?.toFloat() ?: defaultHideScaleX
        val defaultShowScaleY = 1.0f
        showScaleY = cdpViewAnimatorInfo.showScaleY?.toFloat() ?: defaultShowScaleY
        val defaultHideScaleY = 0.92f
        hideScaleY = cdpViewAnimatorInfo.hideScaleY?.toFloat() ?: defaultHideScaleY
        // Duration and curve fall back to the values already held, so a partial animatorInfo still
        // gives a full set.
        showDuration = cdpViewAnimatorInfo.showDuration?.toLong() ?: showDuration
        showPathInterpolator =
            cdpViewAnimatorInfo.showPathInterpolator ?: showPathInterpolator
    }
    AppLogger.debug(
        "AnimatorUtils",
        "createShowAnimatorSet, cdpViewAnimatorInfo: ${CdpApi.animatorInfo}"
    )
    val animatorScaleX = "scaleX"
    // Each property runs from its hide value to its show value, so with defaults the card grows
    // from 92% to full size while fading in.
    val animatorScaleXValues = floatArrayOf(hideScaleX, showScaleX)
    val scaleXAnim = ObjectAnimator.ofFloat(view, animatorScaleX, *animatorScaleXValues)
    val animatorScaleY = "scaleY"
    val animatorScaleYValues = floatArrayOf(hideScaleY, showScaleY)
    val scaleYAnim = ObjectAnimator.ofFloat(view, animatorScaleY, *animatorScaleYValues)
    val animatorAlpha = "alpha"
    val animatorAlphaValues = floatArrayOf(hideAlpha, showAlpha)
    val alphaAnim = ObjectAnimator.ofFloat(view, animatorAlpha, *animatorAlphaValues)
    val animatorSet = AnimatorSet()
    // Duration and interpolator set on the AnimatorSet apply to all three children, keeping scale
    // and alpha in lockstep.
    animatorSet.playTogether(scaleXAnim, scaleYAnim, alphaAnim)
    animatorSet.duration = showDuration
    animatorSet.interpolator = showPathInterpolator
    return animatorSet
}

/**
 * Mirror of createShowAnimatorSet: it reads the same value fields but uses hideDuration, default
 * 233 ms, and hidePathInterpolator.
 */
private fun createHideAnimatorSet(view: View): AnimatorSet {
    var showAlpha = 1.0f
    var hideAlpha = 0.0f
    var showScaleX = 1.0f
    var hideScaleX = 0.92f
    var showScaleY = 1.0f
    var hideScaleY = 0.92f
    var hideDuration = 233L
    var hidePathInterpolator = hideInterpolator
    val cdpViewAnimatorInfo = CdpApi.animatorInfo
    if (cdpViewAnimatorInfo != null) {
        val defaultShowAlpha = 1.0f
        showAlpha = cdpViewAnimatorInfo.showAlpha?.toFloat() ?: defaultShowAlpha
        val defaultHideAlpha = 0.0f
        hideAlpha = cdpViewAnimatorInfo.hideAlpha?.toFloat() ?: defaultHideAlpha
        val defaultShowScaleX = 1.0f
        showScaleX = cdpViewAnimatorInfo.showScaleX?.toFloat() ?: defaultShowScaleX
        val defaultHideScaleX = 0.92f
        hideScaleX = cdpViewAnimatorInfo.hideScaleX?.toFloat() ?: defaultHideScaleX
        val defaultShowScaleY = 1.0f
        showScaleY = cdpViewAnimatorInfo.showScaleY?.toFloat() ?: defaultShowScaleY
        val defaultHideScaleY = 0.92f
        hideScaleY = cdpViewAnimatorInfo.hideScaleY?.toFloat() ?: defaultHideScaleY
        hideDuration = cdpViewAnimatorInfo.hideDuration?.toLong() ?: hideDuration
        hidePathInterpolator =
            cdpViewAnimatorInfo.hidePathInterpolator ?: hidePathInterpolator
    }
    AppLogger.debug(
        "AnimatorUtils",
        "createHideAnimatorSet, cdpViewAnimatorInfo: ${CdpApi.animatorInfo}"
    )
    val animatorScaleX = "scaleX"
    // Values run from show to hide, the reverse of the show set, so with defaults the card shrinks
    // to 92% and fades to alpha 0.
    val animatorScaleXValues = floatArrayOf(showScaleX, hideScaleX)
    val scaleXAnim = ObjectAnimator.ofFloat(view, animatorScaleX, *animatorScaleXValues)
    val animatorScaleY = "scaleY"
    val animatorScaleYValues = floatArrayOf(showScaleY, hideScaleY)
    val scaleYAnim = ObjectAnimator.ofFloat(view, animatorScaleY, *animatorScaleYValues)
    val animatorAlpha = "alpha"
    val animatorAlphaValues = floatArrayOf(showAlpha, hideAlpha)
    val alphaAnim = ObjectAnimator.ofFloat(view, animatorAlpha, *animatorAlphaValues)
    val animatorSet = AnimatorSet()
    animatorSet.playTogether(scaleXAnim, scaleYAnim, alphaAnim)
    animatorSet.duration = hideDuration
    animatorSet.interpolator = hidePathInterpolator
    return animatorSet
}

/**
 * Animates the height as well only when CdpApi.isReady is true; otherwise only scale and alpha
 * change.
 */
fun hideCardAdaptive(
    view: View?,
    viewFixedHeight: Int,
    startListener: () -> Unit,
    endListener: () -> Unit
) {
    if (CdpApi.isReady) {
        hideCardUpdateHeight(view, viewFixedHeight, startListener, endListener)
    } else {
        hideCard(view, startListener, endListener)
    }
}

fun showCardAdaptive(
    view: View?,
    viewFixedHeight: Int,
    waitForHeight: Boolean,
    startListener: () -> Unit,
    endListener: () -> Unit
) {
    if (CdpApi.isReady) {
        showCardUpdateHeight(view, viewFixedHeight, waitForHeight, startListener, endListener)
    } else {
        showCard(view, startListener, endListener)
    }
}

/**
 * Calls startListener when the animation starts and endListener when it ends; the view's
 * visibility is not changed here.
 */
fun hideCard(
    view: View?,
    startListener: () -> Unit,
    endListener: () -> Unit
) {
    try {
        AppLogger.debug("AnimatorUtils", "hideCard")
        // Nothing to animate: only endListener runs, so callers must not rely on startListener on
        // this path.
        if (view == null || View.GONE == view.visibility) {
            endListener.invoke()
            return
        }
        val animator = createHideAnimatorSet(view)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                startListener.invoke()
            }

            override fun onAnimationEnd(animator: Animator) {
                endListener.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

        })
        animator.start()
    } catch (e: Throwable) {
        AppLogger.error("AnimatorUtils", "hideCard, e:" + e)
        view?.clearAnimation()
        endListener.invoke()
    }
}

/**
 * Same as hideCard, but the height also shrinks from viewFixedHeight toward zero and is put back
 * to viewFixedHeight when the animation ends.
 */
fun hideCardUpdateHeight(
    view: View?,
    viewFixedHeight: Int,
    startListener: () -> Unit,
    endListener: () -> Unit
) {
    try {
        AppLogger.debug("AnimatorUtils", "hideCardUpdateHeight, viewFixedHeight:$viewFixedHeight")
        if (view == null || View.GONE == view.visibility) {
            // setViewHeight does nothing for a null view, so this line only affects a GONE view.
            setViewHeight(view, viewFixedHeight)
            endListener.invoke()
            return
        }
        val animator = createHideAnimatorSet(view)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                startListener.invoke()
            }

            override fun onAnimationEnd(animator: Animator) {
                // setViewHeight ignores 0, so the final progress frame leaves the last positive
                // height; this call restores the full height for the next show.
                setViewHeight(view, viewFixedHeight)
                endListener.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

        })
        animator.start()
        // The cast holds because createHideAnimatorSet always stores a PathInterpolator; reusing
        // its curve and duration keeps height synced with scale and alpha.
        val pathInterpolator = animator.interpolator as PathInterpolator
        val duration = animator.duration
        // Shrinks the view height in step with the hide animation
        runProgressAnimator(duration, pathInterpolator, { progressAnimator ->
            val progress = progressAnimator.animatedValue as Float
            // For example, viewFixedHeight 400 at progress 0.25 gives height 300, and at 0.9 gives
            // 40.
            val viewHeight = (1 - progress) * viewFixedHeight
            setViewHeight(view, viewHeight.toInt())
        })
    } catch (e: Throwable) {
        AppLogger.error("AnimatorUtils", "hideCardUpdateHeight, e:" + e)
        view?.clearAnimation()
        setViewHeight(view, viewFixedHeight)
        endListener.invoke()
    }
}

/**
 * Unlike hideCard, the early exit and the catch block call startListener and never endListener.
 */
fun showCard(
    view: View?,
    startListener: () -> Unit,
    endListener: () -> Unit
) {
    try {
        AppLogger.debug("AnimatorUtils", "showCard")
        // A view that is already visible is left alone and reported as started.
        if (view == null || View.VISIBLE == view.visibility) {
            startListener.invoke()
            return
        }
        val animator = createShowAnimatorSet(view)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                startListener.invoke()
            }

            override fun onAnimationEnd(animator: Animator) {
                endListener.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

        })
        animator.start()
    } catch (e: Throwable) {
        AppLogger.error("AnimatorUtils", "showCard, e:" + e)
        view?.clearAnimation()
        startListener.invoke()
    }
}

/**
 * With waitForHeight false, the full height is set once when the animation starts; with true, the
 * height grows from zero along the show curve.
 */
fun showCardUpdateHeight(
    view: View?,
    viewFixedHeight: Int,
    waitForHeight: Boolean,
    startListener: () -> Unit,
    endListener: () -> Unit
) {
    try {
        AppLogger.debug("AnimatorUtils", "showCardUpdateHeight, viewFixedHeight:$viewFixedHeight")
        if (view == null || View.VISIBLE == view.visibility) {
            setViewHeight(view, viewFixedHeight)
            startListener.invoke()
            return
        }
        val animator = createShowAnimatorSet(view)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // Only when the height does not wait is the full height applied and startListener
                // called here; otherwise the progress updates do both.
                if (!waitForHeight) {
                    setViewHeight(view, viewFixedHeight)
                    startListener.invoke()
                }
            }

            override fun onAnimationEnd(animator: Animator) {
                endListener.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

        })
        animator.start()
        // Without waiting for height, no progress animator is needed.
        if (!waitForHeight) {
            return
        }
        // Grows the view height with the show animation; startListener fires on the first non-zero height
        var isStartAppearCard = false
        // The cast holds because createShowAnimatorSet always stores a PathInterpolator.
        val pathInterpolator = animator.interpolator as PathInterpolator
        val duration = animator.duration
        runProgressAnimator(duration, pathInterpolator, { progressAnimator ->
            val progress = progressAnimator.animatedValue as Float
            // For example, viewFixedHeight 400 at progress 0.25 gives height 100, reaching 400 at
            // progress 1.
            val viewHeight = progress * viewFixedHeight
            val layoutParams = view.layoutParams
            // Progress 0 on the first frame gives height 0, which is skipped; the captured flag
            // limits startListener to one call across later frames.
            if (layoutParams != null && viewHeight > 0) {
                layoutParams.height = viewHeight.toInt()
                view.layoutParams = layoutParams
                if (!isStartAppearCard) {
                    startListener.invoke()
                    isStartAppearCard = true
                }
            }
        })
    } catch (e: Throwable) {
        // Recovery shows the card at full height and reports it as started; endListener is not
        // called.
        AppLogger.error("AnimatorUtils", "showCardUpdateHeight, e:" + e)
        view?.clearAnimation()
        setViewHeight(view, viewFixedHeight)
        startListener.invoke()
    }
}

/**
 * Drives a plain 0-to-1 float through the given curve for the given duration and passes the
 * animator to block on every frame; it is separate from the AnimatorSet and is not linked to it.
 */
private fun runProgressAnimator(
    duration: Long,
    pathInterpolator: PathInterpolator,
    block: (ValueAnimator) -> Unit
) {
    val progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
    progressAnimator.duration = duration
    progressAnimator.interpolator = pathInterpolator
    progressAnimator.start()
    progressAnimator.addUpdateListener { valueAnimator: ValueAnimator ->
        block.invoke(valueAnimator)
    }
}

/**
 * No-op for a null view, missing layout params or a height of zero or less; assigning layoutParams
 * back makes the view pick up the new height.
 */
private fun setViewHeight(view: View?, viewFixedHeight: Int) {
    if (view == null) {
        return
    }
    val layoutParams = view.layoutParams
    if (layoutParams != null && viewFixedHeight > 0) {
        layoutParams.height = viewFixedHeight
        view.layoutParams = layoutParams
    }
}
}
