/*
 * Zero-arity function object that returns, every time it is invoked, the Fragment captured by its
 * constructor.
 */
package com.coloros.melrelio.member

import androidx.fragment.app.Fragment
import app.callback.NoArgFunction
import kotlin.jvm.internal.Lambda

class MemberDetailFragmentSpecialInlinedViewModelsDefault6(
    private val fragment: Fragment,
) : Lambda<Fragment>(0), NoArgFunction {
    override fun invoke(): Fragment = fragment
}
