/*
 * Function object that returns the fragment it was built with each time it is invoked.
 */
package com.coloros.melrelio.member

import androidx.fragment.app.Fragment

class MemberDetailFragmentSpecial1(
    private val thisViewModels: Fragment
) : () -> Fragment {
    public override fun invoke(): Fragment {
        return this.thisViewModels
    }
}
