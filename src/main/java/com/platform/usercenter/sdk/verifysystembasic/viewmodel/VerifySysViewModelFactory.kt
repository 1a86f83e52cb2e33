/*
 * Creates ViewModels from an injected map of classes to providers. create first looks up the exact
 * class, then falls back to the first entry whose class is a subtype of the requested one. An
 * unknown class raises IllegalArgumentException, and any provider failure is wrapped in
 * RuntimeException.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import javax.inject.Provider as ViewModelCreator

@ActivityScope
class VerifySysViewModelFactory(
    creators: Map<Class<out ViewModel>, @JvmSuppressWildcards ViewModelCreator<ViewModel>>
) : ViewModelProvider.Factory {

    private val creators = creators

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: ViewModelCreator<ViewModel>? = creators[modelClass]
        if (creator == null) {
            // The map's iteration order decides which subtype wins when several entries match.
            for (entry in creators.entries) {
                if (modelClass.isAssignableFrom(entry.key)) {
                    creator = entry.value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("Unknown model class: $modelClass")
        }
        try {
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
