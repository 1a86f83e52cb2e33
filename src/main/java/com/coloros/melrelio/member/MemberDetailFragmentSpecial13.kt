/*
 * Returns the ViewModelStore of the lazily resolved owner and creates that owner on the first
 * call.
 */
package com.coloros.melrelio.member

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class MemberDetailFragmentSpecial13(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    public override fun invoke(): ViewModelStore {
        val viewModelStore = ownerDelegate.value.getViewModelStore()
        return viewModelStore
    }
}
