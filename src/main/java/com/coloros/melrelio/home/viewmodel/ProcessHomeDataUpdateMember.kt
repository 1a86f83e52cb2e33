/*
 * Stores the member's userId through the singleton repository's saveUserEmail on every call.
 */
package com.coloros.melrelio.home.viewmodel

import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.home.net.response.HomeDataResponse

suspend fun HomeViewModel.processHomeDataUpdateMember(vo: HomeDataResponse.FamilyMemberVO) {
    SingletonRepository.getInstance().saveUserEmail(vo.userId)
}
