/*
 * Row holder for any plain View, exposed as view, with shared press animations.
 */
package com.coloros.melrelio.member.data

import android.view.View

class MemberHideDataHolder(view: View) :
    MemberCommonViewHolder(view) {
    val view = view
}
