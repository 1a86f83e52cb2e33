/*
 * Shows a text view that, while loading, replaces its text with a caller-given label followed by
 * three dots whose alpha pulses in a staggered loop. startLoading saves the current text, clears
 * it and starts one AnimatorSet. That set writes the three dot alpha fields, and onDraw paints the
 * label and the dots by hand from those fields. When the set ends it restarts itself for as long
 * as the state stays loading. stopLoading, window detach or any non-empty text set from outside
 * ends the loop; the first two restore the saved text.
 */
package com.coloros.melrelio.member.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.graphics.Canvas
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.member.R
import com.garberex.appcompat.animation.e_2

class LoadingTextView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = -1) : AppCompatTextView(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Only these two values are ever stored in state; startLoading and stopLoading each act
         * only when the view is in the opposite state, so repeated calls do nothing.
         */
        const val STATE_ORIGINAL = 0
        const val STATE_LOADING = 1
        private const val LOG_TAG = "LoadingTextView"
        private const val DOT_FADE_IN_DURATION = 67L
        private const val DOT_FADE_OUT_DURATION = 133L
        /**
         * Alpha levels on the 0–255 Paint scale; each dot goes 51 → 127.5 → 255 → 127.5 → 51 and
         * is truncated to Int when drawn.
         */
        private const val INITIAL_ALPHA = 51f
        private const val MIDDLE_ALPHA = 127.5f
        private const val MAX_ALPHA = 255f
    }

    private var state = 0
    /**
     * Text restored by stopLoading; it is captured in startLoading and replaced by any non-empty
     * text assigned while loading.
     */
    private var originalText: String
    private lateinit var loadingText: String
    private val dotText: String
    private val dotsText: String
    /**
     * Zero means not yet measured; onDraw fills these lazily.
     */
    private var loadingTextWidth = 0f
    private var dotsTextWidth = 0f
    private var dotWidth = 0f
    private var dot1Alpha = 0f
    private var dot2Alpha = 0f
    private var dot3Alpha = 0f
    private lateinit var loadingAnim: AnimatorSet
    private lateinit var animatorListener: AnimatorListenerAdapter

    private fun drawDot(canvas: Canvas, x: Float, y: Float, paint: TextPaint, alpha: Int) {
        paint.alpha = alpha
        canvas.drawText(dotText, x, y, paint)
    }

    private fun createAlphaAnimator(from: Float, to: Float, duration: Long, startDelay: Long,
                                    listener: AnimatorUpdateListener): ValueAnimator {
        return ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration
            this.startDelay = startDelay
            addUpdateListener(listener)
        }
    }

    /**
     * For dot 1 the steps run at 0–133 ms, 133–200 ms, 467–534 ms and 533–666 ms, so it holds full
     * alpha from 200 to 467 ms. Dot 3 starts at 666 ms, so one pass of the set lasts about 1332
     * ms.
     */
    private fun initAnimators() {
        var listener = AnimatorUpdateListener { updateDot1Alpha(it) }
        val anim1 = createAlphaAnimator(INITIAL_ALPHA, MIDDLE_ALPHA, DOT_FADE_OUT_DURATION,
                0, listener)
        val anim2 = createAlphaAnimator(MIDDLE_ALPHA, MAX_ALPHA, DOT_FADE_IN_DURATION,
                DOT_FADE_OUT_DURATION, listener)
        val anim3 = createAlphaAnimator(MAX_ALPHA, MIDDLE_ALPHA, DOT_FADE_IN_DURATION,
                467, listener)
        val anim4 = createAlphaAnimator(MIDDLE_ALPHA, INITIAL_ALPHA, DOT_FADE_OUT_DURATION,
                533, listener)
        listener = AnimatorUpdateListener { updateDot2Alpha(it) }
        // each dot runs the same sequence, starting 333 ms after the previous dot
        val delay = 333L
        val anim5 = createAlphaAnimator(INITIAL_ALPHA, MIDDLE_ALPHA, DOT_FADE_OUT_DURATION,
                delay, listener)
        val anim6 = createAlphaAnimator(MIDDLE_ALPHA, MAX_ALPHA, DOT_FADE_IN_DURATION,
                delay + DOT_FADE_OUT_DURATION, listener)
        val anim7 = createAlphaAnimator(MAX_ALPHA, MIDDLE_ALPHA, DOT_FADE_IN_DURATION,
                delay + 467, listener)
        val anim8 = createAlphaAnimator(MIDDLE_ALPHA, INITIAL_ALPHA, DOT_FADE_OUT_DURATION,
                delay + 533,
                listener)
        listener = AnimatorUpdateListener { updateDot3Alpha(it) }
        val anim9 = createAlphaAnimator(INITIAL_ALPHA, MIDDLE_ALPHA, DOT_FADE_OUT_DURATION,
                delay * 2, listener)
        val anim10 = createAlphaAnimator(MIDDLE_ALPHA, MAX_ALPHA, DOT_FADE_IN_DURATION,
                delay * 2 + DOT_FADE_OUT_DURATION, listener)
        val anim11 = createAlphaAnimator(MAX_ALPHA, MIDDLE_ALPHA, DOT_FADE_IN_DURATION,
                delay * 2 + 467, listener)
        val anim12 = createAlphaAnimator(MIDDLE_ALPHA, INITIAL_ALPHA, DOT_FADE_OUT_DURATION,
                delay * 2 + 533,
                listener)
        // All twelve animators start together and are told apart only by their start delays; the
        // set ends when the last one ends.
        loadingAnim = AnimatorSet().apply {
            playTogether(anim1, anim2, anim3, anim4, anim5, anim6,
                    anim7, anim8, anim9, anim10, anim11, anim12)
            interpolator = e_2()
        }
        // Restarting from onAnimationEnd makes the loop; checking state here lets cancel() stop
        // the loop instead of restarting it.
        animatorListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                AppLog.d(LOG_TAG, "onAnimationEnd, state = $state")
                if (state == STATE_LOADING) {
                    loadingAnim.start()
                }
            }
        }
        loadingAnim.addListener(animatorListener)
    }

    /**
     * invalidate() schedules onDraw, which reads the new alpha.
     */
    private fun updateDot1Alpha(animation: ValueAnimator) {
        dot1Alpha = animation.animatedValue as Float
        invalidate()
    }

    private fun updateDot2Alpha(animation: ValueAnimator) {
        dot2Alpha = animation.animatedValue as Float
        invalidate()
    }

    private fun updateDot3Alpha(animation: ValueAnimator) {
        dot3Alpha = animation.animatedValue as Float
        invalidate()
    }

    fun stopLoading() {
        if (state == STATE_LOADING) {
            // State is changed before cancel() so the end callback that cancel() fires sees
            // STATE_ORIGINAL and does not restart.
            state = STATE_ORIGINAL
            loadingAnim.cancel()
            text = originalText
            invalidate()
        }
    }

    fun startLoading(loadingText: String) {
        if (state == STATE_ORIGINAL) {
            this.loadingText = loadingText
            loadingTextWidth = 0f
            state = STATE_LOADING
            originalText = text.toString()
            // Clearing the text passes an empty string to the watcher, which ignores empty text,
            // so loading is not ended by this line.
            text = ""
            // Calling this before the view is attached still works: onAttachedToWindow starts the
            // set again because state is STATE_LOADING.
            loadingAnim.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppLog.i2(LOG_TAG, "onAttachedToWindow $state")
        if (state == STATE_LOADING) {
            // The listener is taken off in onDetachedFromWindow, so it is added back here before
            // restarting.
            if (!loadingAnim.listeners.contains(animatorListener)) {
                loadingAnim.addListener(animatorListener)
            }
            loadingAnim.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLog.i2(LOG_TAG, "onDetachedFromWindow")
        if (state == STATE_LOADING) {
            // The listener is removed before cancel() so that the end callback cancel() fires does
            // not restart the set while the view is off screen.
            loadingAnim.listeners.remove(animatorListener)
            loadingAnim.cancel()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // super.onDraw draws the real text, which is empty while loading, so only the manual
        // drawing below is seen.
        super.onDraw(canvas)
        if (state == STATE_LOADING) {
            val alpha = paint.alpha
            // Widths are measured on the first frame of a loading run and kept afterwards.
            if (loadingTextWidth <= 0) {
                loadingTextWidth = paint.measureText(loadingText)
            }
            if (dotsTextWidth <= 0) {
                dotsTextWidth = paint.measureText(dotsText)
            }
            if (dotWidth <= 0) {
                dotWidth = paint.measureText(dotText)
            }
            canvas.drawText(loadingText, 0f, baseline.toFloat(), paint)
            // Dots sit right after the label, one dot width apart: with a label width of 100 and a
            // dot width of 8 they are drawn at x = 100, 108 and 116.
            drawDot(canvas, loadingTextWidth, baseline.toFloat(), paint, dot1Alpha.toInt())
            drawDot(canvas, loadingTextWidth + dotWidth, baseline.toFloat(),
                    paint, dot2Alpha.toInt())
            drawDot(canvas, loadingTextWidth + dotWidth * 2, baseline.toFloat(),
                    paint, dot3Alpha.toInt())
            // drawDot changes the shared paint's alpha, so the saved value is restored here;
            // otherwise normal text drawing would use the last dot's alpha.
            paint.alpha = alpha
        }
    }

    private fun addTextWatcher() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // A non-empty text set during loading becomes the saved text, and stopLoading then
            // assigns it back, so it is what stays shown.
            override fun afterTextChanged(s: Editable?) {
                Log.d(LOG_TAG, "afterTextChanged s = $s, state = $state")
                if (state == STATE_LOADING) {
                    if (s.toString() != "") {
                        originalText = s.toString()
                        stopLoading()
                    }
                }
            }
        }
        addTextChangedListener(textWatcher)
    }

    /**
     * initAnimators runs here so that loadingAnim and animatorListener exist before any
     * startLoading or attach call uses them.
     */
    init {
        addTextWatcher()
        initAnimators()
        dotsText = context.getString(R.string.loading_dots)
        // The single dot is the first character of the loading_dots string resource; it sets both
        // the repeated glyph and the spacing.
        dotText = dotsText.substring(0, 1)
        dot1Alpha = INITIAL_ALPHA
        dot2Alpha = INITIAL_ALPHA
        dot3Alpha = INITIAL_ALPHA
        originalText = text.toString()
    }
}
