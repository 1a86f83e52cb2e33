/*
 * Saves the member's user name as the guardian code only when it is non-null and differs from the
 * stored value.
 */
package com.coloros.melrelio.home.viewmodel

import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.home.net.response.HomeDataResponse

suspend fun HomeViewModel.processHomeDataUpdateGuardianName(vo: HomeDataResponse.FamilyMemberVO) {
    val oldGuardianName = SingletonRepository.getInstance().guardianCodeLiveData.value
    if (oldGuardianName == vo.userName) return
    // A null name that differs from the stored value returns here without saving.
    val userName = vo.userName ?: return
    SingletonRepository.getInstance().saveGuardianCode(userName)
}
