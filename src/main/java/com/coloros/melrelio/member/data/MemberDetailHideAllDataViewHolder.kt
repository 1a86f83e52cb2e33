/*
 * Row holder wrapping the hide-all-data view, keeping a private reference and the shared press
 * animations.
 */
package com.coloros.melrelio.member.data

import com.coloros.familyguard.member.ui.card.MemberDetailHideAllDataView

class MemberDetailHideAllDataViewHolder(view: MemberDetailHideAllDataView) :
    MemberCommonViewHolder(view) {
    private val hideAllDataView = view

}
