/*
 * Shows a small floating window with a live preview of the shared screen, fades it in and out, and
 * opens the full preview screen when it is tapped. onFinishInflate finds the texture view and lock
 * view, sets the tap handler and registers the preview with the webrtc interface as the secondary
 * render. show and hide run through this view's own main-thread coroutine scope. Each one toggles
 * whether the window takes touches, starts the alpha fade and sets the state manager's ORTC flag,
 * false on show and true on hide. That scope's job is cancelled on detach, so any coroutine
 * launched after that does not run its body.
 */
package com.coloros.sharescreen.floatwindow.floatwindow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ScreenSizeUtils
import com.coloros.sharescreen.common.utils.ClickThrottle
import com.coloros.sharescreen.floatwindow.R
import com.coloros.sharescreen.floatwindow.widget.FloatLockView
import com.coloros.sharescreen.floatwindow.widget.FloatPreviewTextureView
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.statemanager.StateManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import overlay.compat.OverlayCompat

class FloatPreviewView(
    context: Context,
    attributeSet: AttributeSet
) : BaseFloatView(context, attributeSet), CoroutineScope {

    /**
     * Parent of every coroutine launched by show, hide and showLockScreen, so cancelling it on
     * detach also drops a pending delayed lock-view hide.
     */
    private val coroutineJob = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + coroutineJob

    private var alphaAnimator: ObjectAnimator? = null
    var preview: FloatPreviewTextureView? = null
        private set
    private var lockView: FloatLockView? = null
    /**
     * 0 means idle, 1 a fade-in has started and 2 a fade-out has started; only the animator
     * listener writes it.
     */
    private var animateState: Int = 0
    private var lockHideJob: Job? = null
    /**
     * Map from view id to view, created on the first call to findCachedView.
     */
    private var viewCache: HashMap<Int, View>? = null
    override val edgeMargin = context.resources.getDimensionPixelSize(R.dimen.float_preview_edge_margin)

    /**
     * Fade-in waits 300 ms and then runs for 300 ms; fade-out runs for 50 ms with no delay.
     */
    private fun startShowAnimation(isShow: Boolean) {
        LogUtils.d(TAG, "startShowAnimation, isShow:$isShow, alpha:$alpha, animateState:$animateState")
        // Returns early when an animation toward the target has already started.
        if (animateState == (if (isShow) 1 else 2)) {
            return
        }
        // Cancelling ends any other fade, which sets animateState back to 0.
        alphaAnimator?.cancel()
        // Returns early when alpha is already at the target.
        if (if (isShow) alpha == 1f else alpha == 0f) {
            return
        }
        // The start value is fixed, not the current alpha, so a hide that begins at alpha 0.6
        // jumps to 1 and then fades to 0.
        alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA,
            if (isShow) 0f else 1f, if (isShow) 1f else 0f).apply {
            duration = if (isShow) 300 else 50
            if (isShow) {
                startDelay = 300
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    animateState = if (isShow) 1 else 2
                }

                override fun onAnimationEnd(animation: Animator?) {
                    animateState = 0
                }
            })
            start()
        }
    }

    /**
     * Sends the same size to both child views; a child that was not found is skipped.
     */
    fun setPreviewSize(width: Int, height: Int) {
        preview?.setPreviewSize(width, height)
        lockView?.setPreviewSize(width, height)
    }

    /**
     * Puts the window against the right screen edge, inset by edgeMargin, at 12% of the screen
     * height; for example a 1080x2400 screen with margin 24 and width 300 gives (756, 288).
     */
    override fun getDefaultPosition(): Point {
        val x = ScreenSizeUtils.getRealScreenSize(context).x - edgeMargin - measuredWidth
        val y = (ScreenSizeUtils.getRealScreenSize(context).y * 0.12f).toInt()
        LogUtils.d(TAG, "getDefaultPosition x:$x, y:$y")
        return Point(x, y)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        preview?.release()
        coroutineJob.cancel()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Starts fully transparent, so nothing is visible until show fades it in.
        alpha = 0F
        preview = findViewById(R.id.preview_mini_float)
        lockView = findViewById(R.id.preview_lock_view)
        setOnFloatClickListener(object : OnFloatClickListener {
            override fun onFloatClick() {
                // The throttle is keyed by the preview id, so rapid repeated taps open the full
                // preview only once.
                if (ClickThrottle.isRapidClickWithValue(R.id.preview_mini_float)) {
                    return
                }
                // The intent is limited to this app's package; SINGLE_TOP and REORDER_TO_FRONT
                // reuse a running instance instead of stacking another one.
                val intent = Intent(PREVIEW_FULL_ACTION).apply {
                    setPackage(context.packageName)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                }
                // The activity scales up from the preview's centre, starting from zero size.
                val animOption = ActivityOptions.makeScaleUpAnimation(preview!!,
                    preview!!.measuredWidth / 2, preview!!.measuredHeight / 2, 0, 0)
                OverlayCompat.handleAppFromControlCenter2(context)
                context.startActivity(intent, animOption.toBundle())
                LogUtils.d(TAG, "onFloatClick")
            }
        })
        // The !! assumes the layout contains preview_mini_float; if it does not, inflation throws
        // here.
        InterfaceManager.webrtcInterface.setAssistanceRender(preview!!, WEBRTC_TAG_SECONDARY)
    }

    override fun hide() {
        launch {
            // The window stops taking touches at once, so taps pass through it while it fades out.
            addWindowFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            if (alpha > 0f) {
                // The preview is set as the local render only while it is at least partly visible.
                InterfaceManager.webrtcInterface.setLocalRender(preview)
            } else {
                LogUtils.w(TAG, "not showing, don't need to save frame")
            }
            startShowAnimation(false)
            StateManager.instance.setOrtcEnabled(true)
        }
    }

    override fun show() {
        launch {
            removeWindowFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            // The position is checked before the fade-in so the window is placed correctly by the
            // time it becomes visible.
            checkPositionAndUpdateLayout()
            startShowAnimation(true)
            StateManager.instance.setOrtcEnabled(false)
        }
    }

    fun showLockScreen(show: Boolean) {
        launch {
            if (show) {
                // Cancels a pending delayed hide, so a quick hide followed by a show does not
                // blank the lock view after it is shown again.
                lockHideJob?.cancel()
                findCachedView(R.id.preview_lock_view)!!.visibility = View.VISIBLE
            } else {
                // keep the lock view visible for a moment before hiding it
                lockHideJob = launch {
                    delay(1000)
                    // The delay runs inside the view's scope, so detaching during that second
                    // cancels the hide.
                    findCachedView(R.id.preview_lock_view)!!.visibility = View.GONE
                }
            }
        }
    }

    fun findCachedView(id: Int): View? {
        // A view that is found is cached for later calls; a lookup that finds nothing is repeated
        // on the next call.
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }

    override val savePositionSpName get() = SP_SAVED_POSITION_SCALE

    override val windowTitle: CharSequence get() = WINDOW_NAME_PREVIEW

    companion object {
        private const val TAG = "FloatPreviewView"
        private const val PREVIEW_FULL_ACTION = "sharescreen.intent.action.PREVIEW"
        private const val WEBRTC_TAG_SECONDARY = "secondary"
        private const val SP_SAVED_POSITION_SCALE = "sp_saved_position_scale"
        private const val WINDOW_NAME_PREVIEW = "share_screen_float_preview_view"
    }

}
