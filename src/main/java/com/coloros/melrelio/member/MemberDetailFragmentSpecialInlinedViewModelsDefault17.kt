/*
 * Zero-arity function that calls ownerProducer and hands back its result typed as a
 * ViewModelStoreOwner.
 */
package com.coloros.melrelio.member

import androidx.lifecycle.ViewModelStoreOwner
import app.callback.NoArgFunction
import kotlin.jvm.internal.Lambda

class MemberDetailFragmentSpecialInlinedViewModelsDefault17(
    private val ownerProducer: NoArgFunction,
) : Lambda<ViewModelStoreOwner>(0), NoArgFunction {
    /**
     * A null or non-owner result from the producer makes this cast throw.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke() as ViewModelStoreOwner
}
