package com.coloros.sharescreen.sharing.view

import android.view.KeyEvent
import navkey.NavKeyCallback
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferManager
import com.coloros.sharescreen.statemanager.datatransfer.dataType.KeyClick

/**
 * 监听者导航键 点击
 */
internal class NavKeyListener : NavKeyCallback {

    /**
     * All three keys share one path: wrap the key code in a KeyClick, format it, and send it to
     * the remote side.
     */
    override fun onHomeKey() {
        val homeCommand = DataTransferManager.getInstance().formatTransferData(
            1,
            KeyClick(KeyEvent.KEYCODE_HOME)
        )
        // A null from formatTransferData means the key press is dropped, with only a warning
        // logged and no retry.
        if (homeCommand != null) {
            InterfaceManager.getInstance().sendMessage(homeCommand)
        } else {
            LogUtils.logWarning(TAG, "home key, format data null!")
        }
    }

    override fun onBackKey() {
        val backCommand = DataTransferManager.getInstance().formatTransferData(
            1,
            KeyClick(KeyEvent.KEYCODE_BACK)
        )
        if (backCommand != null) {
            InterfaceManager.getInstance().sendMessage(backCommand)
        } else {
            LogUtils.logWarning(TAG, "back key, format data null!")
        }
    }

    override fun onRecentKey() {
        val recentCommand = DataTransferManager.getInstance().formatTransferData(
            1,
            KeyClick(KeyEvent.KEYCODE_APP_SWITCH)
        )
        if (recentCommand != null) {
            InterfaceManager.getInstance().sendMessage(recentCommand)
        } else {
            LogUtils.logWarning(TAG, "recent key, format data null!")
        }
    }
}
