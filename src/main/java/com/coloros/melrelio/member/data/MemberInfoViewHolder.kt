/*
 * Row holder for the member info card, which overrides isAnimated to report false.
 */
package com.coloros.melrelio.member.data

import com.coloros.melrelio.member.ui.card.MemberDetailInfoCardView

class MemberInfoViewHolder(view: MemberDetailInfoCardView) : MemberCommonViewHolder(view) {
    val infoCardView = view

    override fun isAnimated(): Boolean = false
}
