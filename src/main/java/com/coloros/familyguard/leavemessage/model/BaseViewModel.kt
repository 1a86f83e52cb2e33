/*
 * Base view model giving subclasses the application context and a helper that starts coroutines
 * tied to the view model's lifetime.
 */
package com.coloros.familyguard.leavemessage.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Fetched on first use, then reused.
     */
    private val appContext : Application by lazy {
        getApplication<Application>()
    }
    protected fun getAppContext() = appContext
    /**
     * Runs the block on the main dispatcher; it is cancelled when the view model is cleared.
     */
    protected fun launchInViewModelScope(block:suspend CoroutineScope.() -> Unit) =
        viewModelScope.launch(Dispatchers.Main, block = block)
}
