/*
 * Row holder exposing the permission card as permissionCardView, with shared press animations.
 */
package com.coloros.melrelio.member.data

import com.coloros.melrelio.member.ui.card.MemberDetailPermissionCardView

class MemberPermissionViewHolder(view: MemberDetailPermissionCardView) :
    MemberCommonViewHolder(view) {
    val permissionCardView = view
}
