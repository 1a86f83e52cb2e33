/*
 * Tracks the number of members in the current family and, when the user is the family manager,
 * saves a changed count to the preference store and reports it as a statistic. Each positive value
 * from the repository's lastLoginTime LiveData is used as the family id. That id selects which
 * member-count LiveData is observed, and every emission of that LiveData runs the compare-and-save
 * step.
 */
package com.coloros.melrelio

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.melrelio.common.extension.observeInt
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import melrelio.member.db.FamilyMemberDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.preferences.PreferenceKeys
import stat.StatUtil
import app.util.RsaEncryptor

class MemberCountObserver(private val context: Context) {
    private var familyId: String
    var memberCount: Int = 0
    private lateinit var familyMemberDao: FamilyMemberDao
    private val countObserver: Observer<Int>
    private var countLiveData: LiveData<Int>? = null

    init {
        familyId = "0L"
        observeFamilyId()
        countObserver = Observer { count -> onMemberCountChanged(count)}
    }

    /**
     * The in-memory memberCount filters repeats first. For example, with memberCount 0, count 3
     * and a stored value of 2, the manager path saves 3 and reports it; a stored 3 saves nothing.
     * memberCount becomes 3 either way, including for non-managers.
     */
    private fun onMemberCountChanged(count: Int) = AppLog.i(TAG, "count : $count").run {
        GlobalScope.launch {
            if (count != memberCount) {
                if (isManager()) {
                    // Read the stored count once and update it when it differs.
                    dataStore.observeInt(PreferenceKeys.membersCountKey, 0).first {
                        AppLog.d(TAG, "count:$count, db：oldCount:$it")
                        if (count != it) {
                            dataStore.saveData(PreferenceKeys.membersCountKey, count)
                            StatUtil.reportCount(context, "event_member_count", count)
                        }
                        // Returning true makes first accept the first emitted value, so the flow
                        // is read only once.
                        true
                    }
                }
            }
            memberCount = count
        }
    }

    private fun isManager(): Boolean {
        // Returns false when no self member is found for the family.
        val familyMember = familyMemberDao.findSelfMember(familyId)
        val isManagerMember = familyMember?.isManager
        AppLog.i(TAG, "isManager : $isManagerMember")
        return isManagerMember == true
    }

    private fun onFamilyIdChanged(fam: Long) = AppLog.i(TAG, "initObserver fam : ${RsaEncryptor.encryptData(fam.toString())}").run {
        // Zero or negative values are ignored, so the previous family stays observed.
        if (fam > 0) {
            GlobalScope.launch {
                familyId = fam.toString()
                familyMemberDao = AppDatabase.getInstance(context).familyMemberDao
                // observeForever and removeObserver must run on the main thread.
                withContext(Dispatchers.Main) {
                    // Detaching the old LiveData keeps the count of a previous family from still
                    // reaching onMemberCountChanged.
                    countLiveData?.removeObserver(countObserver)
                    countLiveData = familyMemberDao.countMembersLive(familyId).also { it.observeForever(countObserver) }
                }
            }
        }
    }

    private fun observeFamilyId() =
        SingletonRepository.getInstance().lastLoginTime.observeForever { familyId -> onFamilyIdChanged(familyId) }

    companion object {
        private const val TAG = "MemberCountObserver"
    }

}
