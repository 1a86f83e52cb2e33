package com.coloros.sharescreen.compat.injectevent

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.view.accessibility.AccessibilityEvent
import app.channel.ShareCallListener
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.statemanager.StateManager

/**
 * The accessibility service through which the sharing phone carries out the viewer's remote control.
 * While the user has it on, each gesture that arrives over the session is dispatched to the screen.
 */
class AssistanceInputService : AccessibilityService() {
    private val gestureListener = object : ShareCallListener {
        override fun dispatchGesture(gd: GestureDescription) {
            LogUtils.logDebug(TAG, "dispatchGesture")
            this@AssistanceInputService.dispatchGesture(gd, null, null)
        }
    }

    override fun onCreate() {
        super.onCreate()
        StateManager.instance.addOrtcCallback(gestureListener)
    }

    override fun onDestroy() {
        StateManager.instance.removeOrtcCallback(gestureListener)
        super.onDestroy()
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    }

    override fun onInterrupt() {
    }

    companion object {
        private const val TAG = "AssistanceInputService"
    }
}
