/*
 * Zero-arity function returning a ViewModelProvider.Factory, preferring the lazy owner's default
 * factory and using the fragment's default factory only when the owner has none.
 */
package com.coloros.melrelio.member

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.callback.NoArgFunction
import kotlin.jvm.internal.Lambda

class MemberDetailFragmentSpecialInlinedViewModelsDefault25(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelProvider.Factory>(0), NoArgFunction {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        val hasDefaultViewModelProviderFactory =
            owner as? HasDefaultViewModelProviderFactory
        // If the owner is not a HasDefaultViewModelProviderFactory the safe cast yields null and
        // the fragment's defaultViewModelProviderFactory is returned instead.
        return hasDefaultViewModelProviderFactory?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
