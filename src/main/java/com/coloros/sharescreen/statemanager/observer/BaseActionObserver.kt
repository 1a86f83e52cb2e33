/*
 * Reference-counts listeners of type T: the first addListener calls startObserving, removing the
 * last calls stopObserving, and the observing flag keeps either call from repeating.
 */
package com.coloros.sharescreen.statemanager.observer

import androidx.annotation.VisibleForTesting

import java.util.HashSet

abstract class BaseActionObserver<T> {
    private var observing = false
    /**
     * A set, so adding the same listener twice registers it once.
     */
    private val listeners = HashSet<T>()

    private fun updateObservingState() {
        val isObserving = observing
        val hasNoListeners = listeners.isEmpty()

        if (hasNoListeners && isObserving) {
            stopObserving()
            observing = false
        } else if (!hasNoListeners && !isObserving) {
            startObserving()
            observing = true
        }
    }

    fun addListener(listener: T) {
        listeners.add(listener)
        updateObservingState()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun notifyListeners(action: T.() -> Unit) {
        // The snapshot lets a listener remove itself mid-callback without a concurrent
        // modification error.
        val temp = listeners.toList()
        temp.forEach { listener -> listener.action() }
    }

    fun removeListener(listener: T) {
        listeners.remove(listener)
        updateObservingState()
    }

    protected abstract fun startObserving()
    protected abstract fun stopObserving()
}
