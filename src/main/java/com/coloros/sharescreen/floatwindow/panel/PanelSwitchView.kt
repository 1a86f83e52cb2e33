/*
 * Renders one toggle in the floating panel, an icon over a state background plus a label, driven
 * by a PanelSwitchable picked from the view's type attribute. The constructor registers a state
 * listener, inflates the layout and draws the current state only if the switchable is enabled.
 * Otherwise the view stays GONE and uninflated, and this is never rechecked. Clicks flip between
 * CLOSE and OPEN, and redraws go through updateSwitchView, which the listener calls with the new
 * state.
 */
package com.coloros.sharescreen.floatwindow.panel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.extensions.removeUpdateListener
import com.coloros.sharescreen.common.extensions.setOnTouchEvent
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ChangeListener
import com.coloros.sharescreen.floatwindow.FloatWindowApplication
import res.AppLayouts
import res.AppStyles
import res.ColorRes2
import res.PanelSwitchStyleable
import res.ViewIds
import app.sharestate.CurrentState

class PanelSwitchView(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {

    companion object {
        private const val TAG = "PanelSwitchView"
    }

    private lateinit var switchIcon: ImageView
    private lateinit var switchName: TextView

    /**
     * Stored so the same instance can be passed to removeSwitchStateChangeListener on detach. It
     * stays null when the switchable was not enabled.
     */
    private var switchStateListener: ChangeListener<SwitchState>? = null
    private val switchable: PanelSwitchable

    init {
        val ta = context.obtainStyledAttributes(attr, PanelSwitchStyleable.PanelSwitchView, 0, 0)

        // -1 when absent, and createSwitch maps it to DefaultPanelSwitch.
        val type = ta.getInt(PanelSwitchStyleable.PanelSwitchView_type, -1)
        LogUtils.logInfo(TAG, "constructor()  type=$type")

        ta.recycle()
        switchable = createSwitch(type)
        updateVisibility()
    }

    private fun updateVisibility() {
        if (switchable.isEnabled()) {
            visibility = VISIBLE
            // Registered before the first draw so later state changes redraw the view with the
            // state they carry.
            switchStateListener = ChangeListener { result: SwitchState ->
                updateSwitchView(result)
            }
            switchable.setSwitchStateChangeListener(switchStateListener)
            setupView()
            updateSwitchView(switchable.state)
        } else {
            visibility = GONE
        }
    }

    private fun setupView() {
        context.setTheme(AppStyles.PanelTheme)
        val ctx = ContextThemeWrapper(context, context.theme)
        com.garberex.appcompat.theme.a_2.i().b(ctx)
        val view = LayoutInflater.from(ctx).inflate(AppLayouts.panel_switch_view, this)
        switchIcon = view.findViewById(ViewIds.switch_icon)
        switchName = view.findViewById(ViewIds.switch_name)
        setOnTouchEvent(TAG)
        setOnClickListener{
            onSwitchClick()
        }
    }

    private class DefaultPanelSwitch : PanelSwitchable {

        private var switchStateListener: ChangeListener<SwitchState>? = null

        override fun setOnSwitchStateChangeListener(listener: ChangeListener<SwitchState>?) {
            switchStateListener = listener
        }

        override fun getSwitchStateChangeListener(): ChangeListener<SwitchState>? {
            return switchStateListener
        }

        override var state: SwitchState = SwitchState.CLOSE

    }

    /**
     * Types 0, 1 and 2 share holders kept by PanelContentManager, so views of the same type drive
     * one state. Anything else gets a DefaultPanelSwitch that starts CLOSE and, by the interface
     * defaults, is enabled and never active.
     */
    private fun createSwitch(type: Int): PanelSwitchable {
        return when (type) {
            0 -> {
                PanelContentManager.switchStateHolder
            }
            1 -> {
                PanelContentManager.panelEntity
            }
            2 -> {
                PanelContentManager.operateStateHolder
            }
            else -> {
                DefaultPanelSwitch()
            }
        }
    }

    /**
     * CLOSE on an inactive switchable sets OPEN and notifies. On an active one it goes through
     * changeState and dismisses the panel if the app is in the background. OPEN sets CLOSE and
     * notifies, and DISABLE does nothing because the view is unclickable then. No redraw happens
     * here: the view waits for the switchable to call the registered listener.
     */
    private fun onSwitchClick() {
        LogUtils.logInfo(TAG, "onSwitchClick() " + switchable)
        when (switchable.state) {
            SwitchState.CLOSE -> {
                if (!switchable.isActive()) {
                    switchable.state = SwitchState.OPEN
                    switchable.notifyStateChanged()
                } else {
                    switchable.changeState(SwitchState.OPEN)
                    if (BaseApplication.instance.isInBackground()) {
                        PanelContentManager.dismiss()
                    }
                }
            }
            SwitchState.OPEN -> {
                switchable.state = SwitchState.CLOSE
                switchable.notifyStateChanged()
            }
            else -> {}
        }
    }

    /**
     * Picks resources per state. For example, OPEN in pad mode uses openBackground and openIconAlt
     * with the normal name color, while DISABLE also swaps the text color and turns off clicking.
     * CLOSE has no pad-mode icon variant.
     */
    private fun updateSwitchView(state: SwitchState) {
        val name = switchable.name
        var backgroundRes = -1
        var iconRes = -1
        var color = ColorRes2.switch_name_color
        when (state) {
            SwitchState.OPEN -> {
                setClickable(true)
                backgroundRes = switchable.openBackground
                iconRes = if (!CurrentState.isPadMode()) {
                    switchable.openIcon
                } else {
                    switchable.openIconAlt
                }
            }
            SwitchState.CLOSE -> {
                setClickable(true)
                backgroundRes = switchable.closeBackground
                iconRes = switchable.closeIcon
            }
            SwitchState.DISABLE -> {
                setClickable(false)
                backgroundRes = switchable.disableBackground
                iconRes = if (!CurrentState.isPadMode()) {
                    switchable.disableIcon
                } else {
                    switchable.disableIconAlt
                }
                color = ColorRes2.switch_name_disable_color
            }
        }

        switchIcon.setBackgroundResource(backgroundRes)
        switchIcon.setImageResource(iconRes)
        switchName.setText(name)
        switchName.setTextColor(
            FloatWindowApplication.appContext.getColor(color)
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtils.logDebug(TAG, "onAttachedToWindow()")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.logInfo(TAG, "onDetachedFromWindow()")
        // Clears the switchable's listener only if it is still this view's, so a newer view that
        // replaced it keeps receiving updates.
        switchable.removeSwitchStateChangeListener(switchStateListener)
        removeUpdateListener()
    }

    /**
     * Claiming every gesture routes all touches to this frame's own click handling instead of the
     * icon and label.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
