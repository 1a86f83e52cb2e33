/*
 * Shows toasts so that each new one cancels the last one still referenced. A call made off the
 * main thread is posted to the main looper. Only a weak reference to the last toast is kept, so a
 * toast that has already been collected is simply not cancelled.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.annotation.StringRes

import java.lang.ref.WeakReference

object CancelPrevToast {
    /**
     * Created only on the first call made from a non-main thread.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Read and replaced only on the main thread, since every path either runs there or is posted
     * there first.
     */
    private var currentToast: WeakReference<Toast> = WeakReference(null)

    private fun showToastTextOnMain(context: Context, msg: String, duration: Int) {
        currentToast.get()?.cancel()
        currentToast = WeakReference(Toast.makeText(context, msg, duration).apply { show() })
    }
    private fun showToastResOnMain(
        context: Context,
        @StringRes resId: Int,
        duration: Int
    ) {
        currentToast.get()?.cancel()
        currentToast = WeakReference(Toast.makeText(context, resId, duration).apply { show() })
    }

    fun showToastRes(context: Context,
                     @StringRes resId: Int,
                     duration: Int = Toast.LENGTH_SHORT) {
        // Comparing loopers detects the main thread. A call from any other thread is reposted and
        // returns at once, so the toast appears later and in posting order.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post {
                showToastResOnMain(context, resId, duration)
            }
            return
        }
        currentToast.get()?.cancel()
        currentToast = WeakReference(Toast.makeText(context, resId, duration).apply { show() })
    }

    fun showToastText(context: Context, msg: String, duration: Int = Toast.LENGTH_SHORT) {
        // Same thread handling as showToastRes, for a literal message instead of a string
        // resource.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post {
                showToastTextOnMain(context, msg, duration)
            }
            return
        }
        currentToast.get()?.cancel()
        currentToast = WeakReference(Toast.makeText(context, msg, duration).apply { show() })
    }
}
