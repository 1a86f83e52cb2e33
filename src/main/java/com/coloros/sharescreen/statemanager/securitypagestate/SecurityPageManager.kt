/*
 * Exposes a process-wide singleton that looks up the platform's OplusActivityManager security-page
 * API by reflection once, at construction, and then relays register, unregister and current-flag
 * calls through the cached Method objects. The init block decides the support flag that
 * isSupportSecurityPageListen reports. Register pushes an initial flag to the callback right away,
 * and whenever the state can't be read the code treats the page as a security page.
 */
package com.coloros.sharescreen.statemanager.securitypagestate

import com.coloros.sharescreen.common.utils.LogUtils
import com.oplus.app.ISecurityPageController
import java.lang.reflect.Method
import kotlin.LazyThreadSafetyMode

/**
 * Tracks security page changes through OplusActivityManager, accessed by reflection.
 */
class SecurityPageManager private constructor() {

    companion object {
        private const val TAG = "SecurityPageManager"
        /**
         * Synchronized lazy init means the reflective lookup runs once, on first access, even with
         * concurrent callers.
         */
        val instance: SecurityPageManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SecurityPageManager() }
    }

    private var supportSecurityPageListen: Boolean? = null
    private var oplusManager: Any? = null
    private var registerMethod: Method? = null
    private var unregisterMethod: Method? = null
    private var currentFlagMethod: Method? = null

    init {
        try {
            val clazz = Class.forName("android.app.OplusActivityManager")
            LogUtils.logDebug(TAG, "init clazz=$clazz")
            // Needs an accessible no-argument constructor; any reflective failure here or below
            // goes to the catch.
            oplusManager = clazz.newInstance()
            LogUtils.logDebug(TAG, "init instance=$oplusManager")
            currentFlagMethod = clazz.getDeclaredMethod("getSecurityFlagCurrentPage")
            LogUtils.logDebug(TAG, "init getCurrentFlagMethod=$currentFlagMethod")
            registerMethod =
                clazz.getDeclaredMethod("registerSecurityPageCallback", ISecurityPageController::class.java)
            LogUtils.logDebug(TAG, "init registerMethod=$registerMethod")
            unregisterMethod =
                clazz.getDeclaredMethod("unregisterSecurityPageCallback", ISecurityPageController::class.java)
            LogUtils.logDebug(TAG, "init unregisterMethod=$unregisterMethod")
            // Reached only when every lookup above succeeded; if a later lookup throws, fields
            // already assigned stay set while support is false.
            supportSecurityPageListen = true
        } catch (e: Exception) {
            supportSecurityPageListen = false
            LogUtils.logError(TAG, "isSupportSecurityPageListen() Exception=$e")
        }
    }

    fun isSupportSecurityPageListen(): Boolean {
        LogUtils.logInfo(TAG, "isSupportSecurityPageListen() $supportSecurityPageListen")
        return supportSecurityPageListen == true
    }

    fun register(callback: ISecurityPageController) {
        try {
            // When registerMethod is null the safe call yields null, so the else branch reports a
            // security page.
            val ret = registerMethod?.invoke(oplusManager, callback)
            LogUtils.logDebug(TAG, "register() ret=$ret")
            if (ret == true) {
                callback.onSecurityPageFlagChanged(isCurrentInSecurityPage())
            } else {
                // Registration did not succeed: report the page as a security page
                callback.onSecurityPageFlagChanged(true)
            }
        } catch (e: Exception) {
            // If invoke or the callback throws, the callback may receive no initial flag.
            LogUtils.logError(TAG, "register() Exception=$e")
        }
    }

    fun unregister(callback: ISecurityPageController) {
        try {
            val ret = unregisterMethod?.invoke(oplusManager, callback)
            LogUtils.logDebug(TAG, "unregister() ret=$ret")
        } catch (e: Exception) {
            LogUtils.logError(TAG, "unregister() Exception=$e")
        }
    }

    private fun isCurrentInSecurityPage(): Boolean {
        // Defaults to true, so a null method, a non-Boolean result or an exception all read as
        // being on a security page.
        var inSecurityPage = true
        try {
            val ret = currentFlagMethod?.invoke(oplusManager)
            LogUtils.logDebug(TAG, "isCurrentInSecurityPage() ret=$ret")
            if (ret != null && ret is Boolean) {
                inSecurityPage = ret
            }
        } catch (e: Exception) {
            LogUtils.logError(TAG, "isCurrentInSecurityPage() Exception=$e")
        }
        return inSecurityPage
    }
}
