/*
 * AndroidViewModel that also implements data binding's Observable interface. It keeps registered
 * property-change callbacks in a PropertyChangeRegistry.
 */
package com.coloros.ocalendar.viewmodel

import android.app.Application
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.AndroidViewModel

open class ObservableViewModel(context: Application) : AndroidViewModel(context), Observable {
    /**
     * Lazy, so the registry is created by the first add or remove call.
     */
    private val callbacks by lazy { PropertyChangeRegistry() }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }
}
