/*
 * Picks the CreationExtras for a view model in three steps: the optional producer's result if it
 * is non-null, then the owner's default extras if the owner provides defaults, otherwise
 * CreationExtras.Empty.
 */
package com.coloros.melrelio.member

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class MemberDetailFragmentSpecial14(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    public override fun invoke(): CreationExtras {
        var defaultExtras: CreationExtras? = null
        val extrasProducerValue = extrasProducer
        if (extrasProducerValue != null) {
            // A producer that returns null does not end the search, which falls through to the
            // owner.
            defaultExtras = extrasProducerValue.invoke()
            if (defaultExtras != null) {
                return defaultExtras
            }
        }

        // The owner delegate is resolved only when the producer is absent or yields null.
        val ownerValue = ownerDelegate.value
        var hasDefaultFactory = ownerValue as? HasDefaultViewModelProviderFactory
        if (hasDefaultFactory != null) {
            val defaultViewModelCreationExtras: CreationExtras? = hasDefaultFactory.getDefaultViewModelCreationExtras()
            if (defaultViewModelCreationExtras != null) {
                return defaultViewModelCreationExtras
            }
        }

        return CreationExtras.Empty
    }
}
