/*
 * Holds the panel's mic switch state and forwards changes. Reads and writes are logged. A write
 * that changes the value stores it, notifies the listener and passes the open flag to the webrtc
 * interface, while notifyStateChanged separately pushes the current open flag to
 * ScreenShareToggle.
 */
package com.coloros.sharescreen.floatwindow.panel.entity

import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ChangeListener
import com.coloros.sharescreen.floatwindow.panel.PanelSwitchable
import com.coloros.sharescreen.floatwindow.panel.SwitchState
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import res.FloatResources
import res.StringRes2
import screenshare.settings.ScreenShareToggle

class MicSwitch : PanelSwitchable {
    companion object {
        private const val TAG = "SwitchMic"
    }

    private var switchState = SwitchState.CLOSE
    private var switchStateListener: ChangeListener<SwitchState>? = null

    override var state: SwitchState
    get() {
        LogUtils.logDebug(TAG, "switchState get() = $switchState")
        return switchState
    }

    set(value) {
        // Every write is logged, even one that repeats the current value, before the equality
        // check skips it.
        LogUtils.logWarning(TAG, "switchState new=${value} old=$switchState")
        if (this.switchState != value) {
            this.switchState = value
            switchStateListener?.accept(switchState)
            val isOpen = (switchState == SwitchState.OPEN)
            InterfaceManager.webrtcInterface.setVideoEnabled(isOpen)
        }
    }

    override val name: Int get() = StringRes2.mic

    override val openIcon: Int get() = FloatResources.ic_mic_open

    override val disableIcon: Int get() = FloatResources.ic_mic_disable

    override val closeIcon: Int get() = FloatResources.ic_mic_close

    override val openIconAlt: Int get() = FloatResources.ic_mic_open_alt

    override val disableIconAlt: Int get() =FloatResources.ic_mic_disable_alt

    override fun getSwitchStateChangeListener() = switchStateListener

    override fun setOnSwitchStateChangeListener(listener: ChangeListener<SwitchState>?) {
        this.switchStateListener = listener
    }

    /**
     * The setter does not call this, so the caller decides when to push the state; it reads
     * through the logging getter.
     */
    override fun notifyStateChanged() {
        ScreenShareToggle.setEnabled(state == SwitchState.OPEN)
    }
}
