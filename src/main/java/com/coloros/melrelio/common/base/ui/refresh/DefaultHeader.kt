/*
 * Pull-down refresh indicator that adds itself to its parent and follows the same four-state drag
 * machine as the footer, using the signed offset. An optional tips line enlarges the height, which
 * in turn scales the rotation start and the release threshold. Dragging rotates the animation view
 * from 270 toward 360 degrees. Past the threshold, isRefreshing commits to LOADING, and
 * startAnimation marks BEGIN_LOADING so the next onPull resets the animation. Unlike the footer,
 * it never toggles its own visibility.
 */
package com.coloros.melrelio.common.base.ui.refresh

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.oplus.anim.EffectiveAnimationView
import resource.R
import device.DeviceUtils

/**
 * A null context fails at the !! before any setup. hasTips decides both the measured height and
 * whether the tips text is shown.
 */
class DefaultHeader(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, hasTips: Boolean = false) : BaseLoadingView(context!!, attrs, defStyleAttr) {
    private var animationView: EffectiveAnimationView? = null
    private var dragOffset: Float = 0.toFloat()
    private var loadingViewHeight: Int = 0
    /**
     * This public var is read only once during init. Changing it afterwards does not resize the
     * view or move the thresholds.
     */
    var loadingViewTipsHeight: Int = 0
    var mDistanceBeginAnimation: Int = 0
    private var state: Int = 0
    private val isDarkMode: Boolean

    override fun isLoading(): Boolean {
        return state == STATE_LOADING && dragOffset == mDragDistanceThreshold.toFloat()
    }

    override val isReadyToRefresh: Boolean
        get() = state == STATE_LOADING

    override fun getLoadingViewHeight(): Int {
        return loadingViewHeight
    }

    init {
        loadingViewHeight = context?.resources?.getDimensionPixelSize(R.dimen.loading_view_height)!!
        loadingViewTipsHeight = context?.resources?.getDimensionPixelSize(R.dimen.loading_view_tips_height)!!
        val bottomMarginTips = context?.resources?.getDimensionPixelSize(R.dimen.loading_view_tips_margin_bottom)!!
        // For example, base 100, tips 40 and margin 10 give 150. That yields a rotation start of
        // 150 and a threshold of 300.
        loadingViewHeight = if (hasTips) {
            loadingViewHeight + loadingViewTipsHeight + bottomMarginTips
        } else {
            loadingViewHeight
        }
        mDistanceBeginAnimation = loadingViewHeight
        mDragDistanceThreshold = loadingViewHeight * 2
        state = STATE_NORMAL
        val view = LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this, false)
        if (hasTips) {
            // Without tips, the TextView keeps whatever visibility the layout gives it.
            view.findViewById<TextView>(R.id.loading_view_tips)?.visibility = View.VISIBLE
        }
        // The child's fixed height includes the tips space when hasTips is set.
        addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingViewHeight))
        isDarkMode = DeviceUtils.isDarkMode(context)
        DeviceUtils.setForceDarkAllowed(this, false)
        animationView = view.findViewById(R.id.loading_img)
        if (DeviceUtils.isNightMode(context)) {
            animationView?.setImageAssetsFolder("images_night")
            animationView?.setAnimation("loading_night.json")
        } else {
            animationView?.setImageAssetsFolder("images")
            animationView?.setAnimation("loading.json")
        }
        animationView?.rotation = 270f
    }

    override fun isRefreshing(): Boolean {
        // This checks against the height, not the threshold. Once PULL_RELEASE was reached,
        // release anywhere above one height still commits to LOADING, and it keeps returning true
        // while LOADING.
        if ((state == STATE_PULL_RELEASE || state == STATE_LOADING) && dragOffset >= loadingViewHeight) {
            state = STATE_LOADING
            animationView?.clearAnimation()
            return true
        }
        return false
    }

    override fun onPull(offset: Float) {
        // The offset is stored signed, so a negative offset never passes either threshold and
        // leaves the state at NORMAL.
        dragOffset = offset

        if (mCanTranslation) {
            // Beyond its measured height, the view moves up by half the excess. Offset 150 with
            // height 100 gives translationY -25.
            translationY = if (offset > measuredHeight) -(offset - measuredHeight) / 2 else 0f
        }

        // While loading, only the translation changes.
        if (state == STATE_LOADING) {
            return
        }
        // This reset happens only once after startAnimation. Rotation returns to 270 and progress
        // to 0, then the NORMAL block below runs in the same call.
        if (state == STATE_BEGIN_LOADING) {
            state = STATE_NORMAL
            animationView?.let {
                it.visibility = View.VISIBLE
                it.rotation = 270f
                if (it.p()) {
                    it.u()
                }
                it.setProgress(0f)
            }
        }
        if (state == STATE_NORMAL) {
            if (offset > mDistanceBeginAnimation) {
                // Rotate from 270 to 360 degrees while dragging towards the threshold
                val ratio = (offset - mDistanceBeginAnimation) / (mDragDistanceThreshold - mDistanceBeginAnimation)
                // Height 150 and threshold 300 with offset 225 give ratio 0.5 and rotation 315.
                // Beyond 300 the rotation stays at 360.
                val rate = ratio.coerceAtMost(1f).coerceAtLeast(0f)
                val finalRotation = 90f * rate + 270
                animationView?.let {
                    if (!it.p()) {
                        it.rotation = finalRotation
                    }
                }
            }
            // The PULL_RELEASE block then runs in the same call, so an offset exactly at the
            // threshold goes back to NORMAL.
            if (offset >= mDragDistanceThreshold) {
                state = STATE_PULL_RELEASE
                animationView?.let {
                    it.visibility = View.VISIBLE
                }
            }
        }
        if (state == STATE_PULL_RELEASE) {
            // Rotation restarts from 0, the same angle as 360. Offset 340 with threshold 300 gives
            // 20 degrees.
            animationView?.rotation = (offset - mDragDistanceThreshold) / 2
            if (offset <= mDragDistanceThreshold) {
                state = STATE_NORMAL
                animationView?.let {
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun startAnimation() {
        // The guard makes repeated calls no-ops until onPull moves the state out of BEGIN_LOADING.
        if (state != STATE_BEGIN_LOADING) {
            state = STATE_BEGIN_LOADING
            animationView?.let {
                it.clearAnimation()
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun stopAnimation() {
        animationView?.let {
            // x() runs 100 ms later through the animation view's message queue.
            it.postDelayed({ animationView?.x() }, 100)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On reattach during LOADING, x() is called again.
        if (animationView != null && state == STATE_LOADING) {
            animationView?.x()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animationView?.let {
            if (it.p()) {
                it.u()
            }
        }
    }

    /**
     * Added with full width and wrapped height, without an explicit gravity.
     */
    override fun setParent(parent: ViewGroup?) {
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        parent?.addView(this, lp)
    }

    /**
     * Skipping super means saved child view state is never restored here.
     */
    override fun dispatchRestoreInstanceState(sparseArray: SparseArray<Parcelable>) {
    }

    companion object {
        private const val STATE_NORMAL = 1
        private const val STATE_PULL_RELEASE = 2
        private const val STATE_LOADING = 3
        private const val STATE_BEGIN_LOADING = 4
    }
}
