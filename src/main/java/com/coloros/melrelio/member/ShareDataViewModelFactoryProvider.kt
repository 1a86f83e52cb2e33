/*
 * Returns the host activity's default ViewModel factory; requireActivity throws
 * IllegalStateException when the fragment is not attached.
 */
package com.coloros.melrelio.member

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ShareDataViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val storeOwner = fragment.requireActivity()
        return storeOwner.defaultViewModelProviderFactory
    }
}
