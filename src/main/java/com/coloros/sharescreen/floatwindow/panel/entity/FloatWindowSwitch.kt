/*
 * Holds the panel's float window on/off switch and reacts to each real change of its state. The
 * setter ignores writes of the current value. Otherwise it stores the value, notifies the
 * listener, reports the open flag to FloatWindowManager and tracks an open or close statistic, so
 * repeated writes cause no duplicate events.
 */
package com.coloros.sharescreen.floatwindow.panel.entity

import com.coloros.sharescreen.common.statistics.StatisticsManager
import com.coloros.sharescreen.common.utils.ChangeListener
import com.coloros.sharescreen.floatwindow.floatwindow.FloatWindowManager
import com.coloros.sharescreen.floatwindow.panel.PanelSwitchable
import com.coloros.sharescreen.floatwindow.panel.SwitchState
import res.FloatResources
import res.StringRes2

class FloatWindowSwitch : PanelSwitchable {

    private var switchState = SwitchState.CLOSE
    private var switchStateListener: ChangeListener<SwitchState>? = null

    override var state: SwitchState
    get() = switchState

    set(value) {
        // The state starts CLOSE, so a first write of CLOSE triggers nothing.
        if (this.switchState != value) {
            this.switchState = value
            switchStateListener?.accept(switchState)
            val open = (switchState == SwitchState.OPEN)
            FloatWindowManager.onOperateTraceChanged(open)
            if (open) {
                StatisticsManager.trackSubjectorOpenOperation()
            } else {
                StatisticsManager.trackSubjectorCloseOperation()
            }
        }
    }

    override val name: Int get() = StringRes2.float_window

    override val openIcon: Int get() = FloatResources.ic_float_window_open

    override val closeIcon: Int get() = FloatResources.ic_float_window_close

    override val openIconAlt: Int get() = FloatResources.ic_float_window_close

    /**
     * Only one listener is kept: a new one replaces the old, and null removes it.
     */
    override fun setOnSwitchStateChangeListener(listener: com.coloros.sharescreen.common.utils.ChangeListener<SwitchState>?) {
        this.switchStateListener = listener
    }

    override fun getSwitchStateChangeListener() = switchStateListener
}
