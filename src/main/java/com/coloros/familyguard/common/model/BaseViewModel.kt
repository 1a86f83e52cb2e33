/*
 * Base view model that gives subclasses the application context and a helper that runs suspend
 * blocks on the IO dispatcher within viewModelScope.
 */
package com.coloros.familyguard.common.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    private val appContext by lazy { getApplication<Application>() }

    protected fun getApplicationContext(): Application {
        return appContext
    }

    /**
     * The launched job is cancelled along with viewModelScope when the view model is cleared.
     */
    protected fun launchCoroutine(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(Dispatchers.IO, block = block)
}
