/*
 * Row holder exposing the location card as locationCardView, with shared press animations.
 */
package com.coloros.melrelio.member.data

import com.coloros.melrelio.member.ui.card.MemberDetailLocationCardView

class LocationViewHolder(view: MemberDetailLocationCardView) : MemberCommonViewHolder(view) {
    val locationCardView = view
}
