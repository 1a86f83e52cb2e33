/*
 * Returns a ViewModelProvider.Factory when invoked. It prefers the default factory of the lazily
 * resolved owner when that owner provides one, and otherwise uses the fragment's own default
 * factory.
 */
package com.coloros.melrelio.member

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class MemberDetailFragmentSpecial15(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    public override fun invoke(): ViewModelProvider.Factory {
        // Reading value creates the lazy owner if it does not exist yet.
        val ownerValue = ownerDelegate.value
        var hasDefaultFactoryOwner = ownerValue as? HasDefaultViewModelProviderFactory
        if (hasDefaultFactoryOwner != null) {
            val factory: ViewModelProvider.Factory? = hasDefaultFactoryOwner.getDefaultViewModelProviderFactory()
            if (factory != null) {
                return factory
            }
        }

        return thisViewModels.getDefaultViewModelProviderFactory()
    }
}
