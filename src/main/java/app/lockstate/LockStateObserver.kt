/*
 * Reports the device's screen-locked state whenever screen-on, screen-off or user-present events
 * arrive, through a single listener that register adds to and unregister removes from the shared
 * screen-action observer. Screen off always reports locked, and user present reports unlocked.
 */
package app.lockstate

import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.DeviceUtils
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferUtils
import com.coloros.sharescreen.statemanager.observer.ScreenActionObserver

/**
 * 监听亮屏、灭屏和解锁事件，同步锁屏状态
 */
class LockStateObserver {
    /**
     * One listener instance is kept so that unregister removes the same object that register
     * added.
     */
    private val receiver: ScreenListener = ScreenListener()

    fun register() {
        ScreenActionObserver.addListener(receiver)
    }

    fun unregister() {
        ScreenActionObserver.removeListener(receiver)
    }

    companion object;

    inner class ScreenListener : ScreenActionObserver.ScreenActionListener {
        override fun onReceiveScreenOn() {
            super.onReceiveScreenOn()
            val isLocked = DeviceUtils.isDeviceLocked(BaseApplication.getAppContext())
            LogUtils.logDebug("LockState", "onReceiveScreenOn isLocked = $isLocked")
            // A screen-on while locked sends nothing, which leaves the locked state sent at screen
            // off in place.
            if (!isLocked) {
                DataTransferUtils.sendScreenLockedData(false)
            }
        }

        override fun onReceiveScreenOff() {
            super.onReceiveScreenOff()
            LogUtils.logDebug("LockState", "onReceiveScreenOff")
            DataTransferUtils.sendScreenLockedData(true)
        }

        override fun onReceiveUserPresent() {
            super.onReceiveUserPresent()
            LogUtils.logDebug("LockState", "onReceiveUserPresent")
            DataTransferUtils.sendScreenLockedData(false)
        }
    }
}
