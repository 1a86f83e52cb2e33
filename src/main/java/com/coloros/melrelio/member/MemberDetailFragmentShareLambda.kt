/*
 * Function object that, when invoked, forwards its stored fragment and family member to
 * MemberDetailFragment.triggerShareData.
 */
package com.coloros.melrelio.member

import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV

class MemberDetailFragmentShareLambda(
    private val fragment: MemberDetailFragment,
    private val familyMemberOV: FamilyMemberOV
) : () -> Unit {
    public override fun invoke() {
        MemberDetailFragment.triggerShareData(fragment, familyMemberOV)
    }
}
