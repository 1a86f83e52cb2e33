package com.coloros.melrelio.member.utils

import com.coloros.familyguard.member.data.MemberCardData
import com.coloros.melrelio.member.data.MemberCommonViewHolder

/**
 * The card types of the detail cards, in the order given, as the sort manager keeps them.
 */
object MemberCardUtils {
    fun getCardTypes(cards: List<MemberCardData<*, out MemberCommonViewHolder>>): MutableList<Int> =
        cards.map { it.viewType }.toMutableList()
}
