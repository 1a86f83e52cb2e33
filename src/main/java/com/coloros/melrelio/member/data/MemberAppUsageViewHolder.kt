/*
 * Row holder exposing the app usage card as appUsageCardView, with shared press animations.
 */
package com.coloros.melrelio.member.data

import com.coloros.melrelio.member.ui.card.MemberDetailAppUsageCardView

class MemberAppUsageViewHolder(view: MemberDetailAppUsageCardView) : MemberCommonViewHolder(view) {
    val appUsageCardView = view
}
