/*
 * Routes system back events to a handler through one OnBackInvokedCallback, with backCallback as
 * the state the implementer holds to mark a registered callback. Below API 33 nothing is
 * registered. On API 33 to 35 a callback is registered once at default priority, and a false
 * argument is ignored. On API 36 and later the given priority is used and false unregisters and
 * clears the callback.
 */
package com.coloros.melrelio.common.base

import android.annotation.SuppressLint
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OS16BackPressAdapter

/**
 * 系统级返回手势公共能力抽象。
 *
 * 通过 [enableRootViewBackAnim] 向 [OnBackInvokedDispatcher] 注册/注销返回回调。
 */
interface IBackGesture {

    /** 应用层级的返回手势开关总开关。 */
    val isBackGestureEnabled: Boolean
        get() = true

    /** `getOnBackInvokedDispatcher()` 的代理。 */
    fun getOnBackInvokedDispatcher(): OnBackInvokedDispatcher?

    /** 系统 API 能力是否满足。 */
    val isBackGestureSupported: Boolean
        get() = OS16BackPressAdapter.isAtLeastApi33

    /**
     * Non-null means enableRootViewBackAnim created and registered a callback; the implementer
     * must keep this value.
     */
    var backCallback: OnBackInvokedCallback?

    fun onBackPressed()

    /**
     * 开启/关闭 rootView 的返回回调。
     *
     * @param isBackGestureEnabled true 注册回调（尚未注册时）；false 注销回调（仅 API 36+）
     * @param priority 回调优先级，仅 API 36+ 使用，其余版本使用默认优先级
     * @param onBack 返回时执行的操作，异常会被记录
     */
    @SuppressLint("WrongConstant")
    fun enableRootViewBackAnim(
        isBackGestureEnabled: Boolean,
        priority: Int = 0,
        onBack: (() -> Unit)? = { onBackPressed() },
    ) {
        if (OS16BackPressAdapter.isAtLeastApi33) {
            if (OS16BackPressAdapter.isAtLeastApi36) {
                // The null check stops duplicate registration when enable is called repeatedly.
                if (isBackGestureEnabled && backCallback == null) {
                    // The lambda goes through onBackCallback, so a throwing onBack is logged
                    // instead of escaping into the dispatcher.
                    val callback = OnBackInvokedCallback { onBackCallback(onBack) }
                    backCallback = callback
                    getOnBackInvokedDispatcher()
                        ?.registerOnBackInvokedCallback(priority, callback)
                } else if (!isBackGestureEnabled) {
                    backCallback?.let { cb ->
                        getOnBackInvokedDispatcher()?.unregisterOnBackInvokedCallback(cb)
                    }
                    // Clearing the reference lets the next true call register a fresh callback.
                    backCallback = null
                }
            } else if (backCallback == null) {
                val callback = OnBackInvokedCallback { onBackCallback(onBack) }
                backCallback = callback
                getOnBackInvokedDispatcher()
                    ?.registerOnBackInvokedCallback(
                        OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback,
                    )
            }
        }
    }

    private fun onBackCallback(onBack: (() -> Unit)?) {
        // Catching Throwable also logs Errors; a null onBack makes the back event a no-op.
        try {
            onBack?.invoke()
        } catch (t: Throwable) {
            AppLog.e("IBackGesture", "onBackInvokedCallback error", t)
        }
    }

    /**
     * 若 [isBackGestureEnabled] 为 true，则以优先级 -2 开启 rootView 的返回回调。
     */
    fun enableBackAnimIfEnabled() {
        if (isBackGestureEnabled) {
            // Priority -2 takes effect only on API 36+.
            enableRootViewBackAnim(true, -2)
        }
    }

    /**
     * API 33+ 上从 dispatcher 注销当前的 [backCallback]（不清空该引用）。
     */
    fun unregisterBackCallback() {
        // Since backCallback stays set, a later enableRootViewBackAnim(true) registers nothing
        // until the reference is reset.
        if (OS16BackPressAdapter.isAtLeastApi33) {
            backCallback?.let { cb ->
                getOnBackInvokedDispatcher()?.unregisterOnBackInvokedCallback(cb)
            }
        }
    }
}
