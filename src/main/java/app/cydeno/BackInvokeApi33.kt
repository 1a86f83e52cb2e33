/*
 * Wraps the Android 13 predictive-back dispatcher calls behind Any-typed parameters, so callers
 * never refer to these API 33 types directly. createCallback turns a Runnable into an
 * OnBackInvokedCallback. registerCallback and unregisterCallback cast both arguments and skip the
 * call when either is null or of the wrong type.
 */
package app.cydeno

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi

/**
 * Android 13 返回手势 API 的封装：参数以 Any 传入，类型不匹配时不做任何操作。
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
object BackInvokeApi33 {

    @DoNotInline
    fun registerCallback(o: Any?, priority: Int, cb: Any?) {
        // Both casts must succeed; a mismatch on either argument makes the method do nothing
        // instead of throwing.
        val dispatcher: OnBackInvokedDispatcher? = if (o is OnBackInvokedDispatcher) o else null
        val callback : OnBackInvokedCallback? = if (cb is OnBackInvokedCallback) cb else null
        if (callback != null && dispatcher != null) {
            dispatcher.registerOnBackInvokedCallback(
                priority,
                callback
            )
        }
    }

    @DoNotInline
    fun unregisterCallback(o: Any?, cb: Any?) {
        val dispatcher: OnBackInvokedDispatcher? = if (o is OnBackInvokedDispatcher) o else null
        val callback : OnBackInvokedCallback? = if (cb is OnBackInvokedCallback) cb else null
        if (callback != null && dispatcher != null) {
            dispatcher.unregisterOnBackInvokedCallback(callback)
        }
    }

    @DoNotInline
    fun createCallback(runnable: Runnable): OnBackInvokedCallback {
        // Each call builds a new callback, so the caller has to keep this exact instance to pass
        // to unregisterCallback later.
        return OnBackInvokedCallback { runWrapped(runnable) }
    }

    fun runWrapped(runnable: Runnable) {
        runnable.run()
    }
}
