package com.coloros.familyguard.home.viewmodel

import com.coloros.melrelio.home.net.response.HomeDataResponse

/**
 * Comparator that sorts family members by join time, with managers always first.
 *
 * Algorithm:
 * - Managers are treated as -1 so they sort before everyone else.
 * - Other members sort by join time ascending; a missing join time counts as 0.
 */
class MemberJoinComparator : Comparator<HomeDataResponse.FamilyMemberVO> {
    override fun compare(
        o1: HomeDataResponse.FamilyMemberVO,
        o2: HomeDataResponse.FamilyMemberVO
    ): Int {
        // Example: a manager joined at 500 maps to -1 and sorts before a member with no join time
        // (0). Two managers compare equal.
        val time1 = if (o1.isManager) -1L else o1.joinTime ?: 0L
        val time2 = if (o2.isManager) -1L else o2.joinTime ?: 0L
        return compareValues(time1, time2)
    }
}
