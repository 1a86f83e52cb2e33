/*
 * Zero-arity function choosing CreationExtras: first the optional producer's result, then the lazy
 * owner's default extras, finally CreationExtras.Empty, so the result is never null.
 */
package com.coloros.melrelio.member

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.callback.NoArgFunction
import kotlin.jvm.internal.Lambda

class MemberDetailFragmentSpecialInlinedViewModelsDefault24(
    private val extrasProducer: NoArgFunction?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<CreationExtras>(0), NoArgFunction {
    override fun invoke(): CreationExtras {
        // The owner is consulted only when the producer is null or returns null; a non-null value
        // of another type fails the cast.
        return extrasProducer?.invoke() as CreationExtras? ?: run {
            val owner = ownerDelegate.value
            val hasDefaultViewModelProviderFactory =
                owner as? HasDefaultViewModelProviderFactory
            val extras = hasDefaultViewModelProviderFactory?.defaultViewModelCreationExtras
            // Null arises when the owner does not implement HasDefaultViewModelProviderFactory, in
            // which case Empty is returned.
            if (extras == null) {
                CreationExtras.Empty
            } else {
                extras
            }
        }
    }
}
