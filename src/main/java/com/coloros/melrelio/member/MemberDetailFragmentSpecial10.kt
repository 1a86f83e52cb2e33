/*
 * Supplies a ViewModelProvider.Factory when invoked. It resolves the owner delegate, uses that
 * owner's default factory when the owner offers one, and otherwise falls back to the fragment's
 * own default factory.
 */
package com.coloros.melrelio.member

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class MemberDetailFragmentSpecial10(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    public override fun invoke(): ViewModelProvider.Factory {
        // Reading value creates the lazy owner on first use.
        val ownerValue = ownerDelegate.value
        var hasDefaultFactory = ownerValue as? HasDefaultViewModelProviderFactory
        if (hasDefaultFactory != null) {
            val factory: ViewModelProvider.Factory? = hasDefaultFactory.getDefaultViewModelProviderFactory()
            if (factory != null) {
                return factory
            }
        }
        return thisViewModels.getDefaultViewModelProviderFactory()
    }
}
