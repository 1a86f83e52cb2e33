/*
 * Row holder exposing the network view as networkView, with shared press animations.
 */
package com.coloros.melrelio.member.data

import com.coloros.melrelio.member.ui.card.MemberDetailNetworkView

class MemberNetworkViewHolder(view: MemberDetailNetworkView) : MemberCommonViewHolder(view) {
    val networkView = view
}
