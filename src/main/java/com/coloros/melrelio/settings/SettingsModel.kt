/*
 * Backs the settings screen with LiveData for the app version, update availability and status from
 * SauHelper, the family member list, the current user's self and manager flags, and the result of
 * renaming the family. SauHelper is initialized at construction. onViewReady registers this model
 * as its status listener, starts the download and fetches members, and onCleared removes the
 * listener. A family rename is sent to an audit request first and, only if that succeeds, to the
 * update request, with each outcome reported through updateStatus.
 */
package com.coloros.melrelio.settings

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.familyguard.account.data.ManagerRepo
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.extension.containsEmoji
import com.coloros.familyguard.common.extension.request2
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.SauHelper
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.utils.DemoFamilyData
import kotlinx.coroutines.launch
import sensitive.maskText

class SettingsModel(
    application: Application,
    private val managerRepo: ManagerRepo,
    private val memberRepository: AccountDataSource,
) : AndroidViewModel(application),
    SauHelper.SauStatusListener {
    /**
     * Result of updateFamilyName: 0 before any attempt, 1 on success, -1 when the name contains
     * emoji, otherwise the code from a failed audit or update.
     */
    val updateStatus = MutableLiveData<Int>(0)
    /**
     * Set true when SauHelper already reports an update in onViewReady or when onVersionNameReady
     * fires.
     */
    val sauUpdateAvailable = MutableLiveData(false)

    /**
     * Read once at construction, and null if the package lookup throws.
     */
    val versionName = MutableLiveData(getVersionName())

    /**
     * Goes from 0 to 1 on the first SauHelper status callback and then stays 1; the reported
     * status value itself is not stored.
     */
    val statusCode = MutableLiveData(0)

    /**
     * Taken from the repository's lastLoginTime and used as the family id for fetching members and
     * for both rename requests.
     */
    val familyId = SingletonRepository.getInstance().lastLoginTime

    val userName = memberRepository.getNicknameLiveData()

    /**
     * Both flags are filled by onViewReady from the member marked isSelf; managerFlag holds no
     * value until then.
     */
    val selfFlag = MutableLiveData(false)
    val managerFlag = MutableLiveData<Boolean>()

    companion object {
        private const val TAG = "SettingsVM"
    }

    init {
        // Initialized here so SauHelper is ready before onViewReady registers the listener and
        // starts the download.
        SauHelper.getInstance().init(application)
    }

    /**
     * 加载家庭成员列表
     */
    suspend fun loadFamilyMembers(familyId: Long): LiveData<List<FamilyMemberOV>> =
        if (SellModeUtils.isSellModeEnabled(getApplication())) {
            // In sell mode a fixed five-member demo family is returned instead of repository data,
            // whatever familyId is passed.
            defaultMembers()
        } else {
            memberRepository.getFamilyMembersLiveData(familyId)
        }

    private fun defaultMembers(): LiveData<List<FamilyMemberOV>> {
        val members = mutableListOf<FamilyMemberOV>()
        members.add(DemoFamilyData.selfFamilyMember)
        members.add(DemoFamilyData.fatherFamilyMember)
        members.add(DemoFamilyData.motherFamilyMember)
        members.add(DemoFamilyData.wifeFamilyMember)
        members.add(DemoFamilyData.daughterFamilyMember)
        // A fresh LiveData holding the list, so nothing further is ever published through it.
        return MutableLiveData(members)
    }

    private fun getVersionName(): String? {
        try {
            val packageInfo =
                getApplication<Application>().packageManager
                    .getPackageInfo(getApplication<Application>().packageName, 0)
            AppLog.d(TAG, "getVersionName->$packageInfo.versionName")
            return packageInfo.versionName
        } catch (e: Exception) {
            AppLog.d(TAG, "getVersionName: ${e.message}")
        }
        return null
    }

    fun onViewReady() {
        if (SauHelper.getInstance().updateAvailable) {
            sauUpdateAvailable.value = SauHelper.getInstance().updateAvailable
        }
        // Registered here and removed in onCleared.
        SauHelper.getInstance().registerSauStatusListener(this)
        SauHelper.getInstance().startDownload("com.coloros.melrelio")
        viewModelScope.launch {
            // With a null family id nothing is fetched and both flags keep their current values.
            familyId.value?.let { familyId ->
                memberRepository.fetchFamilyMembers(familyId)?.forEach { member ->
                    if (member.isSelf) {
                        // selfFlag is true when the self member's userId string equals the family
                        // id.
                        selfFlag.postValue(member.userId == familyId.toString())
                        managerFlag.postValue(member.isManager)
                    }
                }
            }
        }
    }

    fun updateFamilyName(content: String) {
        AppLog.d("GroupManager", "checkIllegal family: ${maskText(familyId.value.toString())} content: $content")
        // Names with emoji are rejected locally with -1 and no request is made.
        if (!content.containsEmoji()) {
            viewModelScope.launch {
                val response = managerRepo.auditFamilyName(familyId.value, content)
                // The update request is sent only after the audit succeeds; a successful update
                // also stores the new name through saveNickname.
                response.request2(
                    onSuccess = { result ->
                        AppLog.i(TAG, "checkIllegal $result")
                        val updateResponse = managerRepo.updateFamilyName(familyId.value, content)
                        updateResponse.request2(
                            onSuccess = { _ ->
                                updateStatus.postValue(1)
                                memberRepository.saveNickname(content)
                            },
                            onBusinessFailure = { code, _, _ ->
                                updateStatus.postValue(code)
                            },
                        )
                    },
                    onBusinessFailure = { code, _, _ ->
                        updateStatus.postValue(code)
                    },
                )
            }
        } else {
            updateStatus.value = -1
        }
    }

    override fun onStatusChanged(status: Int) {
        if (statusCode.value != 1) {
            statusCode.postValue(1)
        }
    }

    override fun onVersionNameReady(versionName: String) {
        // Any version-name callback marks an update as available; the name itself is ignored.
        sauUpdateAvailable.postValue(true)
    }

    override fun onCleared() {
        SauHelper.getInstance().clearStatusListener()
    }

    /**
     * Hands the activity to SauHelper so it can start the update flow.
     */
    fun bindActivity(activity: Activity) {
        SauHelper.getInstance().startUpdate(activity)
    }
}
