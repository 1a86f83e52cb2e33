/*
 * Wraps an owner producer so that each invocation calls it again and returns the owner it yields.
 */
package com.coloros.melrelio.member

import androidx.lifecycle.ViewModelStoreOwner

class MemberDetailFragmentSpecial12(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    public override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
