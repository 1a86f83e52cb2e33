/*
 * Loads stored family members for a key built from the last login time and reports true when none
 * of them is in a family.
 */
package com.coloros.melrelio.home

import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.database.AppDatabase

/**
 * 检查是否需要添加家庭成员
 * @return true 需要添加成员，false 已有成员
 */
internal suspend fun checkNeedAddMember(): Boolean {
    val userId = SingletonRepository.getInstance().lastLoginTime.value.toString()
    val memberDao = AppDatabase.getDatabase(BaseApplication.appContext)
        .familyMemberDao()
    val selfInFamilyList = memberDao.findMembers(userId)
        .filter { it.isInFamily() }
    // No matching rows also yields true.
    return selfInFamilyList.isEmpty()
}
