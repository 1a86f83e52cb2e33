/*
 * Zero-arity function giving back the ViewModelStore held by a lazily resolved owner.
 */
package com.coloros.melrelio.member

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.callback.NoArgFunction
import kotlin.jvm.internal.Lambda

class MemberDetailFragmentSpecialInlinedViewModelsDefault23(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelStore>(0), NoArgFunction {
    override fun invoke(): ViewModelStore {
        // The owner is resolved by the Lazy only on the first invoke; each call then reads that
        // owner's viewModelStore.
        return ownerDelegate.value.viewModelStore
    }
}
