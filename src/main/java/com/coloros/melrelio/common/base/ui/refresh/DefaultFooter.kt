/*
 * Pull-up loading indicator that sits at the bottom of its parent and reacts to the drag distance
 * passed to onPull. onPull uses the distance's magnitude to move a private state through NORMAL,
 * PULL_RELEASE and LOADING, and turns the animation view from 270 toward 360 degrees as the drag
 * passes the view height. isRefreshing commits to LOADING on release. startAnimation sets
 * BEGIN_LOADING, and the next onPull resets the animation view from there. The whole view stays
 * invisible until the drag exceeds 2 pixels.
 */
package com.coloros.melrelio.common.base.ui.refresh

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.coloros.familyguard.common.extension.setVisibilityIfChanged
import com.oplus.anim.EffectiveAnimationView
import resource.R
import device.DeviceUtils

/**
 * context is nullable in the signature but dereferenced with !!, so a null context throws
 * NullPointerException during construction.
 */
class DefaultFooter(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseLoadingView(context!!, attrs, defStyleAttr) {
    private var dragOffset: Float = 0.toFloat()
    private var loadingViewHeight: Int = 0
    /**
     * This is the drag distance where rotation begins. Init sets it to loadingViewHeight, so a 100
     * px height starts rotating after 100 px.
     */
    var mDistanceBeginAnimation: Int = 0
    private var state: Int = 0

    private val isDarkMode: Boolean
    private var animationView: EffectiveAnimationView? = null

    override fun isLoading(): Boolean {
        return state == STATE_LOADING && dragOffset == mDragDistanceThreshold.toFloat()
    }

    override val isReadyToRefresh: Boolean
        get() = state == STATE_LOADING

    override fun getLoadingViewHeight(): Int {
        return loadingViewHeight
    }

    init {
        loadingViewHeight = context?.resources?.getDimensionPixelSize(R.dimen.pull_up_loading_view_height)!!
        mDistanceBeginAnimation = loadingViewHeight
        // The inherited threshold is twice the height, so a 100 px height gives 200 px, where the
        // state switches to PULL_RELEASE.
        mDragDistanceThreshold = loadingViewHeight * 2
        state = STATE_NORMAL
        val view = LayoutInflater.from(context).inflate(R.layout.pull_up_loading_layout, this, false)
        // The inflated child gets a fixed height of loadingViewHeight rather than its layout's own
        // height.
        addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingViewHeight))
        isDarkMode = DeviceUtils.isDarkMode(context)
        DeviceUtils.setForceDarkAllowed(this, false)
        animationView = view.findViewById(R.id.pull_up_loading_img)
        if (DeviceUtils.isNightMode(context)) {
            animationView?.setImageAssetsFolder("images_night")
            animationView?.setAnimation("pull_up_loading_night.json")
        } else {
            animationView?.setImageAssetsFolder("images")
            animationView?.setAnimation("pull_up_loading.json")
        }
        animationView?.rotation = 270f
        // Starts hidden; onPull shows it once the drag passes 2 pixels.
        setVisibilityIfChanged(View.INVISIBLE)
    }

    override fun isRefreshing(): Boolean {
        // LOADING is accepted as well as PULL_RELEASE, so repeated calls keep returning true.
        // Because the check is against the height and not the threshold, a drag that reached
        // PULL_RELEASE still commits if it is released anywhere above one height.
        if ((state == STATE_PULL_RELEASE || state == STATE_LOADING) && dragOffset >= loadingViewHeight) {
            state = STATE_LOADING
            animationView?.clearAnimation()
            return true
        }
        return false
    }

    override fun onPull(offset: Float) {
        // Upward drags may arrive as negative offsets, so every later comparison uses only the
        // magnitude.
        val offsetDistance = Math.abs(offset)
        dragOffset = offsetDistance

        if (mCanTranslation) {
            // Beyond its measured height the view shifts down by half the excess. For example,
            // offset -150 with height 100 gives translationY 25.
            translationY = if (offsetDistance > measuredHeight) (offsetDistance - measuredHeight) / 2 else 0f
        }

        // While loading, only the translation is updated. Rotation, state and the visibility
        // toggle at the end are all skipped.
        if (state == STATE_LOADING) {
            return
        }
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
            if (offsetDistance > mDistanceBeginAnimation) {
                // Rotate from 270 to 360 degrees while dragging towards the threshold
                val ratio = (offsetDistance - mDistanceBeginAnimation) / (mDragDistanceThreshold - mDistanceBeginAnimation)
                // Clamping keeps the rotation at 360 once the drag is past the threshold. For
                // example, height 100 and offset 150 give ratio 0.5 and rotation 315.
                val rate = ratio.coerceAtMost(1f).coerceAtLeast(0f)
                val finalRotation = 90f * rate + 270
                animationView?.let {
                    if (!it.p()) {
                        it.rotation = finalRotation
                    }
                }
            }
            // The PULL_RELEASE block below runs in the same call, so an offset exactly equal to
            // the threshold switches straight back to NORMAL.
            if (offsetDistance >= mDragDistanceThreshold) {
                state = STATE_PULL_RELEASE
                animationView?.let {
                    it.visibility = View.VISIBLE
                }
            }
        }
        if (state == STATE_PULL_RELEASE) {
            // Rotation continues from 0, which is the same angle as 360. Threshold 200 and offset
            // 240 give 20 degrees.
            animationView?.rotation = (offsetDistance - mDragDistanceThreshold) / 2
            if (offsetDistance <= mDragDistanceThreshold) {
                state = STATE_NORMAL
                animationView?.let {
                    it.visibility = View.VISIBLE
                }
            }
        }
        val visibility = if (dragOffset <= 2f) View.INVISIBLE else View.VISIBLE
        setVisibilityIfChanged(visibility)
    }

    override fun startAnimation() {
        state = STATE_BEGIN_LOADING
        animationView?.let {
            it.clearAnimation()
            it.visibility = View.VISIBLE
        }
    }

    override fun stopAnimation() {
        animationView?.let {
            // x() runs 100 ms later through the animation view's message queue, and the lambda
            // reads the field again at that time.
            it.postDelayed({ animationView?.x() }, 100)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // When the view is reattached while still LOADING, x() is called again.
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
     * Adds itself anchored to the parent's bottom edge, with full width and wrapped height.
     */
    override fun setParent(parent: ViewGroup?) {
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.BOTTOM
        parent?.addView(this, lp)
    }

    /**
     * The override skips super, so saved child view state is never restored into this view.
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
