/*
 * Function object that, when invoked, passes its stored fragment and member info to
 * MemberDetailFragment.triggerSubscribe.
 */
package com.coloros.melrelio.member

import com.coloros.melrelio.member.bean.MemberBasicInfo

class MemberDetailFragmentInitLambda(
    private val fragment: MemberDetailFragment,
    private val info: MemberBasicInfo
) : () -> Unit {
    public override fun invoke() {
        MemberDetailFragment.triggerSubscribe(fragment, info)
    }
}
