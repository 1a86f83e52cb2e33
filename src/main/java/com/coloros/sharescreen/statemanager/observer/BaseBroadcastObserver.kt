/*
 * Lets a subclass observe broadcasts by supplying a context, an intent filter and a handler. One
 * shared receiver is registered on the application context in startObserving and removed in
 * stopObserving.
 */
package com.coloros.sharescreen.statemanager.observer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.annotation.VisibleForTesting
import com.coloros.sharescreen.common.utils.LogUtils

abstract class BaseBroadcastObserver<T> : BaseActionObserver<T>() {
    private val baseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or null action returns early, so onReceiveAction always gets a
            // non-null action.
            val action: String = intent?.action ?: return
            LogUtils.logDebug(TAG, "onReceive action: $action")
            onReceiveAction(action, intent)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    abstract fun onReceiveAction(action: String, intent: Intent)

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    abstract fun getContext(): Context

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    abstract fun getIntentFilter(): IntentFilter

    override fun startObserving() {
        // The application context is used for both registering and unregistering, so the two calls
        // act on the same context.
        getContext().applicationContext.registerReceiver(baseReceiver, getIntentFilter())
    }

    /**
     * Call this only after startObserving, since unregisterReceiver throws for a receiver that is
     * not registered.
     */
    override fun stopObserving() {
        getContext().applicationContext.unregisterReceiver(baseReceiver)
    }

    companion object {
        private const val TAG = "BaseBroadcastObserver"
    }
}
