/*
 * Forwards navigation-bar home, back and recent-apps clicks to the remote device. Each handler
 * wraps the matching KeyEvent code in a KeyClick, formats it through DataTransferManager with the
 * argument 1, and sends the result through the WebRTC interface. When formatting returns null,
 * nothing is sent, the click is dropped and only a warning is logged.
 */
package com.coloros.sharescreen.sharing.view

import android.view.KeyEvent
import navbar.NavBarKeyClickListener as NavKeyCallback
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferManager
import com.coloros.sharescreen.statemanager.datatransfer.dataType.KeyClick

/**
 * 监听者导航键 点击
 */
internal class NavKeyListener : NavKeyCallback {
    private companion object { const val TAG = "NavKeyListener" }

    override fun onHomeClick() {
        // All three handlers pass the same leading 1; only the key code differs.
        val homeCommand = DataTransferManager.getInstance().formatTransferData(
            1,
            KeyClick(KeyEvent.KEYCODE_HOME)
        )
        if (homeCommand != null) {
            InterfaceManager.webrtcInterface.sendData(homeCommand)
        } else {
            LogUtils.logWarning(TAG, "home key, format data null!")
        }
    }

    override fun onBackClick() {
        val backCommand = DataTransferManager.getInstance().formatTransferData(
            1,
            KeyClick(KeyEvent.KEYCODE_BACK)
        )
        if (backCommand != null) {
            InterfaceManager.webrtcInterface.sendData(backCommand)
        } else {
            LogUtils.logWarning(TAG, "back key, format data null!")
        }
    }

    /**
     * KEYCODE_APP_SWITCH is Android's key code for the recent-apps key.
     */
    override fun onRecentClick() {
        val recentCommand = DataTransferManager.getInstance().formatTransferData(
            1,
            KeyClick(KeyEvent.KEYCODE_APP_SWITCH)
        )
        if (recentCommand != null) {
            InterfaceManager.webrtcInterface.sendData(recentCommand)
        } else {
            LogUtils.logWarning(TAG, "recent key, format data null!")
        }
    }
}
