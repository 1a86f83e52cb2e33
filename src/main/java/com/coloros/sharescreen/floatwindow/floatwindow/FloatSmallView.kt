/*
 * Runs a draggable floating ball that sits in its own window and is moved by rewriting its
 * WindowManager layout params. Touch events drag the window. On release, an unmoved press counts
 * as a tap, which resumes a waiting share or opens the bottom panel; otherwise the ball animates
 * to a clamped edge position, which is saved. The ball moves between ACTIVE, IDLE and HIDE, where
 * active and idle swap icons and alpha by share state, and a main-looper handler delivers the
 * delayed idle after 5 s and the 200 ms visibility check. setParams must run before any method
 * that moves the window, because the params are only held here, not created.
 */
package com.coloros.sharescreen.floatwindow.floatwindow

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import animation.FloatAnimator
import animation.OnAnimationEndListener
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.DeviceUtils
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ToastUtils
import com.coloros.sharescreen.floatwindow.panel.PanelContentManager
import com.coloros.sharescreen.statemanager.biz.state.FloatState
import com.coloros.sharescreen.statemanager.biz.state.ShareState
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.oplus.anim.EffectiveAnimationView
import app.compat.BrandManager
import app.compat.WindowManagerCompat
import java.lang.ref.WeakReference
import res.AppLayouts
import res.AppStyles
import res.FloatResources
import res.StringRes2
import res.ViewIds
import settings.FloatSettings
import app.sharestate.BallPointState
import app.sharestate.CurrentState

class FloatSmallView(context: Context) : LinearLayout(context) {
    private val windowManager: WindowManager = WindowManagerCompat.getWindowManager(context)
    /**
     * Supplied by setParams. As a lateinit property it throws if read before then, so setParams
     * must come before resetPosition, any drag, ballToEdge or the fold update.
     */
    private lateinit var mWindowParams: WindowManager.LayoutParams
    /**
     * Starts as ACTIVE. Only hide sets HIDE, and in that state touch handling ignores the ball.
     */
    private var mStatus = FloatState.ACTIVE

    private var positionX = 0 //悬浮球位置
    private var positionY = 0

    /**
     * Raw screen coordinates of the latest touch, updated on down and on each move.
     */
    private var mPositionX = 0f
    private var mPositionY = 0f
    /**
     * Raw coordinates captured at ACTION_DOWN. ACTION_UP compares them exactly with mPositionX/Y
     * to tell a tap from a drag.
     */
    private var mLastPositionX = 0f
    private var mLastPositionY = 0f
    /**
     * Touch offset inside the view at ACTION_DOWN. It is subtracted from the raw position so the
     * same point of the ball stays under the finger.
     */
    private var mTouchStartX = 0f
    private var mTouchStartY = 0f

    /**
     * Time of the last accepted down or up, read by isTouchIgnored.
     */
    private var mLastTouchTime = 0L
    private var mHasMoved = false
    private var mAnimating = false

    private val rootView: View
    private var mAnimView: EffectiveAnimationView? = null

    /**
     * Bound to the main looper so queued state changes reach the view on the UI thread.
     */
    private val mStateHandler: Handler

    init {
        // Applies the theme to the passed context itself, then wraps it so the COUI overlays are
        // layered on top before inflation.
        context.setTheme(AppStyles.FloatSmallViewTheme)
        val theme = context.theme
        val themeWrapper = ContextThemeWrapper(context, theme)
        COUIThemeOverlay.getInstance().applyThemeOverlays(themeWrapper)

        // Inflates with this as root, so the layout's views become children of this LinearLayout;
        // the static icon and the animation view are looked up from it.
        rootView = LayoutInflater.from(themeWrapper).inflate(AppLayouts.small_view_layout, this)
        mAnimView = rootView.findViewById(ViewIds.anim_small_view)
        val looper: Looper = Looper.getMainLooper()
        mStateHandler = FloatStateHandler(looper, this)
    }

    fun resetPosition() {
        // Does nothing until the view is attached and a share is under way; otherwise it
        // reinitialises the stored ball position and moves the window there.
        if (!isAvailable()) return
        CurrentState.initBallPosition()
        positionX = CurrentState.floatWindowX
        positionY = CurrentState.floatWindowY
        mWindowParams.x = positionX
        mWindowParams.y = positionY
        windowManager.updateViewLayout(this@FloatSmallView, mWindowParams)
    }

    fun setParams(params: WindowManager.LayoutParams) {
        mWindowParams = params
    }

    fun toggleVisible(show: Boolean) {
        // A true argument hides the ball. False shows it as ACTIVE at full alpha, schedules idle
        // and refreshes the icons, but only while the keyguard is unlocked.
        if (show) {
            hide()
        } else {
            if (DeviceUtils.isKeyguardLocked(context)) {
                LogUtils.d(TAG, "screen locked, not active")
                return
            }
            active(isRootOrShizuk = true)
            postToIdle()
            updateViewByState()
        }
    }

    fun initFloatState() {
        // Restores the ball from the persisted active flag: either active at full alpha with idle
        // scheduled, or hidden.
        val isActive = FloatSettings.isFloatActive()
        LogUtils.d(TAG, "initFloatState() $isActive")
        if (isActive) {
            active(true)
            postToIdle()
        } else {
            hide()
        }
    }

    private fun isAvailable(): Boolean {
        // Both conditions gate the window updates, since updateViewLayout fails for a view that is
        // not in a window.
        return CurrentState.getShareState() != ShareState.NONE && isAttachedToWindow
    }

    /**
     * 忽略过于高频的事件
     * */
    private fun isTouchIgnored(): Boolean {
        // Example: last touch at 1000 ms and a down at 1015 ms gives 15 < 20, so the down is
        // refused.
        return Math.abs(mLastTouchTime - System.currentTimeMillis()) < 20
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isTouchIgnored()) {
                    // Returning false for a down means the view does not receive the rest of that
                    // gesture.
                    return false
                }
                if (mStatus == FloatState.HIDE) return false
                mHasMoved = true
                // Pressing wakes the ball to full alpha and cancels any pending idle.
                active(true)
                mLastTouchTime = System.currentTimeMillis()

                mTouchStartX = event.x
                mTouchStartY = event.y

                mLastPositionX = event.rawX
                mLastPositionY = event.rawY

                // Current and last start out equal, so a press with no move event counts as a tap
                // on release.
                mPositionX = event.rawX
                mPositionY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                if (mStatus != FloatState.HIDE) {
                    mPositionX = event.rawX
                    mPositionY = event.rawY
                    updatePosition()
                }
            }
            MotionEvent.ACTION_UP -> {
                mHasMoved = false
                mLastTouchTime = System.currentTimeMillis()
                if (mStatus != FloatState.HIDE && isAvailable()) {
                    // Exact float comparison: any move that changed the raw position, even by a
                    // pixel, makes this a drag that ends in ballToEdge.
                    if (mPositionX == mLastPositionX && mPositionY == mLastPositionY) {
                        onBallClick()
                    } else {
                        ballToEdge()
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture never counts as a tap; the ball only snaps to the edge.
                mHasMoved = false
                if (mStatus != FloatState.HIDE && isAvailable()) {
                    ballToEdge()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtils.d(TAG, "onAttachedToWindow()")
        updateViewByState()
        // Only an ACTIVE ball schedules idle here; an IDLE or HIDE ball keeps its state when
        // attached.
        if (mStatus == FloatState.ACTIVE) {
            postToIdle()
        }
    }

    private fun updatePosition() {
        if (!isAvailable()) return
        // Window x is the raw finger x minus the in-view offset, so raw 500 with offset 30 gives
        // 470 before clamping. ballToEdge passes true as the second argument where this passes
        // false.
        positionX = CurrentState.clampBallX((mPositionX - mTouchStartX), false, mPositionX)
        positionY = CurrentState.clampBallY((mPositionY - mTouchStartY))
        mWindowParams.x = positionX
        mWindowParams.y = positionY
        windowManager.updateViewLayout(this@FloatSmallView, mWindowParams)
    }

    private fun ballToEdge() {
        mAnimating = true
        positionX = CurrentState.clampBallX((mPositionX - mTouchStartX), true, mPositionX)
        positionY = CurrentState.clampBallY((mPositionY - mTouchStartY))
        // y is written at once but only reaches the window on the first animation update. x keeps
        // its current value as the animation start.
        mWindowParams.y = positionY

        var startX = mWindowParams.x
        var changeX = positionX - startX

        FloatAnimator.animate(object : OnAnimationEndListener {
            override fun onAnimationEnd(animation: Animator) {
                LogUtils.d(TAG, "ballToEdgeAnim() onAnimationEnd")
                mAnimating = false
                // Idle is scheduled only after the snap animation ends.
                postToIdle()
            }
        }, object : FloatAnimator.OnFloatAnimationUpdateListener {
            override fun onAnimationUpdate(progress: Float) {
                if (isAvailable()) {
                    // Linear in progress: from startX 300 to a target of 0, changeX is -300, and
                    // progress 0.5 puts x at 150. The availability check skips updates once the
                    // window is gone.
                    mWindowParams.x = startX + (changeX * progress).toInt()
                    windowManager.updateViewLayout(this@FloatSmallView, mWindowParams)
                }
            }
        })

        LogUtils.d(TAG, "BallPointState set $positionX,$positionY")
        //refresh screenPosition percentage
        var screenPosition = if (positionX < CurrentState.screenWidth / 2) 0 else 1
        val verticalPercentage = positionY.toFloat() / CurrentState.screenHeight

        BallPointState.saveBallPointNew("$screenPosition,$verticalPercentage")
    }

    //---for state---

    /**
     * float ball active.
     *
     * @isRootOrShizuk true for alpha 1.
     */
    fun active(isRootOrShizuk: Boolean) {
        LogUtils.d(TAG, "active() $isRootOrShizuk")
        mStatus = FloatState.ACTIVE
        // Dropping all queued messages stops a pending idle or visibility check from overriding
        // this state.
        removeCallback()
        // In the shown calls, only the handler's FWC_MSG_ACTIVE case passes false and gets half
        // alpha.
        alpha = if (isRootOrShizuk)1f else 0.5f
        val isNight = CurrentState.isPadMode()
        val ballIconRes = rootView.findViewById<ImageView>(ViewIds.iv_small_view)
        if (CurrentState.getShareState() == ShareState.WAITING) {
            mAnimView?.setBackgroundResource(FloatResources.small_ball_bg)
            // The animation is set in a post, so it runs from the view's message queue rather than
            // inside this call.
            mAnimView?.post {
                mAnimView?.setAnimation("small_ball_waiting_night.json")
                mAnimView?.playAnimation()
            }
        } else if (isNight) {
            // This branch changes only the icon and keeps the current background.
            ballIconRes.setImageResource(FloatResources.small_ball_icon_night)
        } else {
            ballIconRes.setBackgroundResource(FloatResources.small_ball_bg)
            ballIconRes.setImageResource(FloatResources.small_ball_icon)
        }
        // Restores the visibility taken away by hide.
        if (visibility == INVISIBLE) {
            visibility = VISIBLE
        }
    }

    private fun onBallClick() {
        LogUtils.d(TAG, "onBallClick()")
        // While waiting, a sender resumes its waiting state and a receiver resumes the call unless
        // the state is dirty, in which case a busy toast shows. When connected or previewing, a
        // tap opens the panel; in any other state it does nothing.
        if (CurrentState.getShareState() == ShareState.WAITING) {
            if (CurrentState.isSendType()) {
                CurrentState.resumeInitiatorWaiting()
            } else if (CurrentState.isReceiveType()) {
                if (!CurrentState.isStateDirty()) {
                    FloatWindowManager.resumeInCalling()
                } else {
                    ToastUtils.showShortToast(context, StringRes2.state_busy_tip)
                }
            }
        } else if (CurrentState.isConnectedOrPreviewing()) {
            ballToPanel()
        }
    }

    //post to idle 5s-
    private fun postToIdle() {
        LogUtils.d(TAG, "postToIdle()")
        // Each call queues another delayed message and earlier ones are not replaced, so repeated
        // calls can fire idle more than once; only removeCallback drops them.
        mStateHandler.sendEmptyMessageDelayed(FWC_MSG_IDLE, 5000)
    }

    private fun removeCallback() {
        LogUtils.d(TAG, "removeCallback()")
        // A null token clears every message and posted runnable of this handler, not only the idle
        // message.
        mStateHandler.removeCallbacksAndMessages(null)
    }

    fun ballToPanel(actionNow: Boolean = true) {
        LogUtils.d(TAG, "ballToPanel()")
        // On dismissal, the ball comes back active with idle scheduled only when the app has no
        // resumed activity.
        PanelContentManager.showBottomPanel(actionNow, object : PanelContentManager.DismissCallback {
            override fun onDismissed() {
                val context: BaseApplication = BaseApplication.instance
                if (!context.hasResumedActivity()) {
                    active(true)
                    postToIdle()
                }
            }
        })
        // Hides the ball after the panel is requested; hide may keep it visible while connected.
        hide()
    }

    /**
     * float ball idle.
     */
    fun idle() {
        LogUtils.d(TAG, "idle()")
        // Unlike active, idle leaves queued messages in place.
        mStatus = FloatState.IDLE
        val isNight = CurrentState.isPadMode()
        val ballIconRes = rootView.findViewById<ImageView>(ViewIds.iv_small_view)
        if (CurrentState.getShareState() == ShareState.WAITING) {
            // Alpha depends on the branch: 1 while waiting, 0.5 for the isPadMode icon, and 1
            // otherwise.
            alpha = 1f
            mAnimView?.setBackgroundResource(FloatResources.small_ball_bg_idle)
            mAnimView?.post {
                mAnimView?.setAnimation("small_ball_waiting_night_idle.json")
                mAnimView?.playAnimation()
            }
        } else if (isNight) {
            alpha = 0.5f
            ballIconRes.setImageResource(FloatResources.small_ball_icon_night_idle)
        } else {
            alpha = 1.0f
            ballIconRes.setBackgroundResource(FloatResources.small_ball_bg_idle)
            ballIconRes.setImageResource(FloatResources.small_ball_icon_idle)
        }
        if (visibility == INVISIBLE) {
            visibility = VISIBLE
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateViewByState() {
        val ballIconRes = rootView.findViewById<ImageView>(ViewIds.iv_small_view)
        // Switches which child shows: the static icon outside WAITING, and the animation view in
        // WAITING.
        if (CurrentState.getShareState() != ShareState.WAITING) {
            ballIconRes.visibility = VISIBLE
            mAnimView?.visibility = INVISIBLE
            val isNight: Boolean = CurrentState.isPadMode()
            ballIconRes.setBackgroundResource(if (!isNight) FloatResources.small_ball_bg else FloatResources.small_ball_bg_night)
            ballIconRes.setImageResource(if (!isNight) FloatResources.small_ball_icon else FloatResources.small_ball_icon_night)
        } else {
            ballIconRes.visibility = INVISIBLE
            mAnimView?.visibility = VISIBLE
            mAnimView?.setBackgroundResource(FloatResources.small_ball_bg)
            mAnimView?.post {
                mAnimView?.setAnimation("small_ball_waiting_night.json")
                mAnimView?.playAnimation()
            }
        }
    }

    /**
     * float ball hide.
     *
     */
    fun hide() {
        // When neither condition holds, mStatus is left unchanged, so a connected ball stays
        // ACTIVE or IDLE and keeps reacting to touches.
        if (BrandManager.isSelfPackage() || !CurrentState.isConnectedOrPreviewing()) {
            LogUtils.d(TAG, "hide()")
            mStatus = FloatState.HIDE
            removeCallback()
            // Sets alpha to zero as well as making the view INVISIBLE, so active and idle must
            // restore both.
            alpha = 0f
            mAnimView?.clearAnimation()
            visibility = INVISIBLE
        } else {
            LogUtils.d(TAG, "hide() not effect when in aar connected, show in arr app")
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Only delegates to the superclass.
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * fold state change, moves the ball to the right edge unless it sits at the left margin
     */
    fun updateViewPositionAfterFoldChange() {
        LogUtils.d(TAG, "updateViewPositionAfterFoldStateChanged")
        if (!isAvailable()) return
        // A ball at the left margin stays where it is.
        if (mWindowParams.x == CurrentState.ballMarginStart) return
        // Right-edge x: width 1080, margin 24 and ball 120 give 936. y keeps its old value.
        mWindowParams.x = CurrentState.screenWidth - CurrentState.ballMarginStart - CurrentState.ballWidth
        LogUtils.d(TAG, "refreshFloatXWhenFoldStateChanged mWindowParams.x:${mWindowParams.x}, mWindowParams.y:${mWindowParams.y}")
        windowManager.updateViewLayout(this@FloatSmallView, mWindowParams)
        postToIdle()
    }

    /**
     * Current state as last set by active, idle or hide.
     */
    fun getFloatState(): FloatState = mStatus

    fun verifyToShow() {
        LogUtils.d(TAG, "verifyToShow()  $mStatus")
        // If active or hide runs within the 200 ms, this check is cancelled with the other
        // pending messages.
        mStateHandler.sendEmptyMessageDelayed(FWC_MSG_VERIFY_VISIBLE, 200L)
    }

    private class FloatStateHandler(looper: Looper, father: FloatSmallView) : Handler(looper) {
        /**
         * Weak, so queued messages do not keep a removed view alive; once the view is collected,
         * every case does nothing.
         */
        private val mFatherRef: WeakReference<FloatSmallView>

        init {
            mFatherRef = WeakReference(father)
        }

        override fun handleMessage(msg: Message) {
            LogUtils.d(TAG, "FloatStateHandler msg.what=${msg.what}")
            super.handleMessage(msg)
            when (msg.what) {
                FWC_MSG_ACTIVE -> {
                    val father = mFatherRef.get()
                    // Shows at half alpha, then goes idle again after 5 s.
                    father?.active(false)
                    father?.postToIdle()
                }
                FWC_MSG_IDLE -> {
                    mFatherRef.get()?.idle()
                }
                FWC_MSG_HIDE -> {
                    mFatherRef.get()?.hide()
                }
                FWC_MSG_VERIFY_VISIBLE -> {
                    mFatherRef.get()?.let {
                        // Re-shows only a ball still in HIDE; an ACTIVE or IDLE ball is left
                        // alone.
                        if (it.mStatus == FloatState.HIDE) {
                            it.active(true)
                            it.postToIdle()
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "FloatSmallView"
        /**
         * Codes for Message.what. postToIdle sends the idle code and verifyToShow sends the verify
         * code.
         */
        private const val FWC_MSG_ACTIVE = 1001
        private const val FWC_MSG_IDLE = 1002
        private const val FWC_MSG_HIDE = 1003
        private const val FWC_MSG_VERIFY_VISIBLE = 1004
    }
}
