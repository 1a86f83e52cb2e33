/*
 * Routes HOME, MENU and BACK key presses from whichever key source is available to one registered
 * KeyEventCallback. registerKeyEvent stores the callback, then either registers a KeyEventObserver
 * with OplusKeyEventManager (when BrandManager.isSpecialBrand() holds and the manager reports a
 * version other than -1) or adds an ExServiceCompat key listener. On both paths it then registers
 * ExServiceCompat and starts the HomeKeyObserver. Every source ends in callOnEvent.
 * unregisterKeyEvent repeats the same check to undo the matching path, and also removes the motion
 * listener installed by setMotionEventListener.
 */
package com.coloros.sharescreen.compat.key

import android.os.OplusKeyEventManager
import android.view.KeyEvent
import android.view.MotionEvent
import app.compat.BrandManager
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.compat.exservice.ExServiceCompat
import com.coloros.sharescreen.compat.exservice.OnKeyListener
import com.coloros.sharescreen.compat.exservice.OnMotionEventListener

object KeyEventManager {
    private const val TAG = "KeyEventManager"
    /**
     * Created when the object is first used, with the application context; register and unregister
     * start and stop this same instance.
     */
    private var mHomeKeyObserver = HomeKeyObserver(BaseApplication.getAppContext())
    /**
     * Typed Any? and set only on the new-observer path, so it stays null otherwise;
     * unregisterKeyEvent checks its type before unregistering it.
     */
    private var keyEventObserver: Any? = null

    /**
     * The only target of callOnEvent: a later registerKeyEvent replaces it, and unregisterKeyEvent
     * clears it.
     */
    private var callback: KeyEventCallback? = null

    /**
     * A version of -1 means the newer observer API is not available; any other value selects it.
     */
    private fun isSupportNewKeyObserver(): Boolean {
        val version: Int = OplusKeyEventManager.getInstance().getVersion()
        LogUtils.logDebug(TAG, "isSupportNewKeyObserver() version = $version")
        return OplusKeyEventManager.getInstance().version != -1
    }

    fun registerKeyEvent(cb: KeyEventCallback) {
        callback = cb

        try {
            // unregisterKeyEvent evaluates this same condition, so it must give the same answer
            // then for the matching listener to be removed.
            if (BrandManager.isSpecialBrand() && isSupportNewKeyObserver()) {
                keyEventObserver = KeyEventObserver()
                val ret = OplusKeyEventManager.getInstance().registerKeyEventObserver(
                        BaseApplication.getAppContext(),
                        keyEventObserver as KeyEventObserver,
                        56
                )
                LogUtils.logDebug(TAG, "registerKeyEvent() ret=$ret")
            } else {
                LogUtils.logInfo(TAG, "registerKeyEvent()  goes old logic")
                // This path gets only a key code with no action, so the filter down to HOME, MENU
                // and BACK is done here.
                ExServiceCompat.addKeyListener(object : OnKeyListener {
                    override fun onKey(keyCode: Int) {
                        LogUtils.logDebug(TAG, "onKey() $keyCode")
                        if (KeyEvent.KEYCODE_HOME == keyCode
                                || KeyEvent.KEYCODE_MENU == keyCode
                                || KeyEvent.KEYCODE_BACK == keyCode
                        ) {
                            callOnEvent(keyCode)
                        }
                    }
                })
            }

            ExServiceCompat.register()

            // A long press on home is reported as KEYCODE_MENU, so a callback cannot tell it apart
            // from a real MENU key.
            mHomeKeyObserver.setHomeKeyListener(object : HomeKeyObserver.OnHomeKeyListener {
                override fun onHomeKeyPressed() {
                    LogUtils.logDebug(TAG, "onHomeKeyPressed()")
                    callOnEvent(KeyEvent.KEYCODE_HOME)
                }

                override fun onHomeKeyLongPressed() {
                    LogUtils.logDebug(TAG, "onHomeKeyLongPressed()")
                    callOnEvent(KeyEvent.KEYCODE_MENU)
                }
            })
            mHomeKeyObserver.startListen()
        } catch (e: Exception) {
            LogUtils.logWarning(TAG, "registerKeyEvent() e=$e")
        }
    }

    fun unregisterKeyEvent() {
        callback = null

        try {
            if (BrandManager.isSpecialBrand() && isSupportNewKeyObserver()) {
                if (keyEventObserver is KeyEventObserver) {
                    val ret = OplusKeyEventManager.getInstance().unregisterKeyEventObserver(
                            BaseApplication.getAppContext(),
                            keyEventObserver as KeyEventObserver
                    )
                    LogUtils.logDebug(TAG, "unregisterKeyEvent() ret=$ret")
                }
            } else {
                LogUtils.logInfo(TAG, "unregisterKeyEvent()  goes old logic")
                ExServiceCompat.removeKeyListener()
            }

            // Removed here even though it is added separately by setMotionEventListener, so
            // unregistering also ends motion forwarding.
            ExServiceCompat.removeMotionEventListener()
            ExServiceCompat.unregister()

            mHomeKeyObserver.stopListen()
        } catch (e: Exception) {
            LogUtils.logWarning(TAG, "registerKeyEvent() e=$e")
        }
    }

    /**
     * Events arrive only while a callback is set; after unregisterKeyEvent they are dropped.
     */
    fun callOnEvent(keyCode: Int) {
        callback?.let { it.onKeyCodeUp(keyCode) }
    }

    /**
     * Forwards motion events dispatched by ExServiceCompat to [l].
     */
    fun setMotionEventListener(l: ((MotionEvent) -> Unit)? = null) {
        // Passing null, the default, still installs a listener, which then ignores every event.
        ExServiceCompat.addMotionEventListener(object : OnMotionEventListener {
            override fun dispatchMotionEvent(event: MotionEvent) {
                l?.let { it(event) }
            }
        })
    }

    interface KeyEventCallback {
        /**
         * The empty default body means an implementation does not have to override it.
         */
        fun onKeyCodeUp(keyCode: Int) {}
    }

    private class KeyEventObserver : OplusKeyEventManager.OnKeyEventObserver {
        override fun onKeyEvent(event: KeyEvent?) {
            LogUtils.logDebug(TAG, "onKeyEvent(), keyCode=${event?.keyCode}, action=${event?.action}")
            event?.apply {
                // Only key-up events pass, so one press gives one callback; down events are
                // dropped.
                if (action == KeyEvent.ACTION_UP) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_BACK -> {
                            callOnEvent(keyCode)
                        }
                    }
                }
            }
        }
    }

}
