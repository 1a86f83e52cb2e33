/*
 * Renders one tappable entry in the floating panel, backed by a SupportEntrance picked from the
 * view's type attribute. The constructor registers a support listener and applies visibility at
 * once, and each later support change reruns that check. The layout is inflated lazily on the
 * first supported state, so an unsupported entry stays GONE without inflating anything. Touches
 * scale the view down and back while still reaching normal click handling, and detaching cancels
 * the animations and unregisters the listener.
 */
package com.coloros.sharescreen.floatwindow.panel

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.floatwindow.panel.SupportEntrance.SupportChangeListener
import com.coloros.sharescreen.floatwindow.panel.entity.UnsupportedEntranceRole
import res.AppLayouts
import res.AppStyles
import res.PanelSwitchStyleable
import res.ViewIds

class PanelEntranceView(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {

    companion object {
        private const val TAG = "PanelEntranceView"
    }

    private val entrance: SupportEntrance
    /**
     * Kept so the same instance reaches removeSupportChangeListener on detach, which clears a
     * listener only while it is still the registered one.
     */
    private val supportChangeListener: SupportChangeListener

    private lateinit var entranceName: TextView
    private var downAnimator = AnimatorSet()
    private var upAnimator = AnimatorSet()

    init {
        val ta = context.obtainStyledAttributes(attr, PanelSwitchStyleable.PanelEntranceView, 0, 0)
        // -1 when the attribute is absent, and createEntrance maps it to the default entrance.
        val type = ta.getInt(PanelSwitchStyleable.PanelEntranceView_type, -1)
        LogUtils.logInfo(TAG, "constructor()  type=$type")
        ta.recycle()
        entrance = createEntrance(type)
        supportChangeListener = object : SupportChangeListener {
            override fun onSupportChanged() {
                updateVisibility()
            }
        }
        entrance.setSupportChangeListener(supportChangeListener)
        updateVisibility()
    }

    /**
     * Can run many times through the listener; the guard keeps inflation and click wiring to one
     * run, while the name is refreshed on every visible pass.
     */
    private fun updateVisibility() {
        if (entrance.isSupported()) {
            visibility = VISIBLE
            if (!::entranceName.isInitialized) {
                setupView()
            }
            updateName()
        } else {
            visibility = GONE
        }
    }

    private fun setupView() {
        context.setTheme(AppStyles.PanelTheme)
        val ctx = ContextThemeWrapper(context, context.theme)
        com.garberex.appcompat.theme.a_2.i().b(ctx)
        // Inflating with this as root attaches the layout to the frame, so the lookup below finds
        // the inflated label.
        val view = LayoutInflater.from(ctx).inflate(AppLayouts.panel_entrance_view, this)
        entranceName = view.findViewById(ViewIds.entrance_name)

        // In the background the panel is dismissed before the entrance refreshes.
        setOnClickListener {
            if (BaseApplication.instance.isInBackground()) {
                PanelContentManager.dismiss2()
            }
            entrance.refresh()
        }
    }

    private fun createEntrance(type: Int): SupportEntrance {
        // 0 shares PanelContentManager's role and 1 builds a new UnsupportedEntranceRole. Any
        // other value, including -1, gets a DefaultSupportEntrance, which is supported and has
        // name -1.
        return when (type) {
            0 -> {
                PanelContentManager.entranceSwitchRole
            }
            1 -> {
                UnsupportedEntranceRole()
            }
            else -> {
                DefaultSupportEntrance()
            }
        }
    }

    /**
     * Holds one listener slot, so registering replaces the previous listener.
     */
    private class DefaultSupportEntrance : SupportEntrance {

        private var changeListener: SupportChangeListener? = null

        override fun setOnSupportChangeListener(listener: SupportChangeListener?) {
            changeListener = listener
        }

        override fun getSupportChangeListener(): SupportChangeListener? {
            return changeListener
        }

    }

    private fun playDownScaleAnimation2(view: View) {
        LogUtils.logDebug(TAG, "playDownScaleAnimation()")
        // Shrinks both axes to 92% over 200 ms as press feedback.
        val x = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.92f)
        val y = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.92f)
        downAnimator = AnimatorSet().apply {
            setInterpolator(PathInterpolator(0.4f, 0f, 0.2f, 1f))
            playTogether(x,y)
            setDuration(200)
        }
        downAnimator.start()
    }

    private fun playUpScaleAnimation2(view: View){
        LogUtils.logDebug(TAG, "playUpScaleAnimation()")
        // Stops the press animation so two sets do not drive the same scale properties at once.
        if (downAnimator.isRunning) {
            LogUtils.logDebug(TAG, "downAnimationSet running")
            downAnimator.cancel()
        }
        val x = ObjectAnimator.ofFloat(view, "scaleX", 0.92f, 1.0f)
        val y = ObjectAnimator.ofFloat(view, "scaleY", 0.92f, 1.0f)
        upAnimator = AnimatorSet().apply {
            playTogether(x, y)
            setInterpolator(PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f))
            setDuration(340)
        }
        upAnimator.start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> playDownScaleAnimation2(this)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> playUpScaleAnimation2(this)
        }
        // Delegating to super keeps click detection, so the click listener still fires on release.
        return super.onTouchEvent(event)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateName() {
        val name = entrance.name
        entranceName.setText(name)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.logInfo(TAG, "onDetachedFromWindow()")
        // Cancelling here stops animators from running on a removed view, and dropping the
        // listener stops callbacks into it.
        if (downAnimator.isRunning) {
            downAnimator.cancel()
        }

        if (upAnimator.isRunning) {
            upAnimator.cancel()
        }
        entrance.removeSupportChangeListener(supportChangeListener)
    }
}
