/*
 * Row holder exposing the security card as securityCardView, with shared press animations.
 */
package com.coloros.melrelio.member.data

import com.coloros.melrelio.member.ui.card.MemberDetailSecurityCardView

class MemberSecurityViewHolder(view: MemberDetailSecurityCardView) : MemberCommonViewHolder(view) {
    val securityCardView = view
}
