/*
 * Keeps a filtered list of the current family's members and runs the manager actions of
 * transferring authority and removing a member. At construction it reads the family id once and,
 * if it is set, observes the repository's member LiveData forever. Each emission is narrowed to
 * in-family members and published through membersData. That observer stays attached until
 * onCleared detaches it. Transfer results are returned to the caller, while removal failures
 * arrive asynchronously through resultCode.
 */
package com.coloros.melrelio.groupmanager.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.coloros.melrelio.R
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.familyguard.account.data.ManagerRepo
import com.coloros.familyguard.common.extension.request2
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.home.net.response.HomeDataResponse
import com.coloros.melrelio.invite.IInviteByAccountHandler
import com.coloros.melrelio.utils.DemoFamilyData
import kotlinx.coroutines.launch

/**
 * 家庭成员管理ViewModel
 */
class GroupManagerViewModel(
    application: Application,
    private val familyRepo: AccountDataSource,
    override val managerRepo: ManagerRepo
) : AndroidViewModel(application), IInviteByAccountHandler {

    /**
     * 家庭ID
     */
    val familyId = familyRepo.getSyncTimeLiveData()
    /**
     * Holds the LiveData that membersObserver is attached to, so it can be detached before
     * replacing it and again in onCleared; stays null when the family id was unset at init.
     */
    var membersSource: LiveData<List<FamilyMemberOV>>? = null

    /**
     * 成员数据，只保留关系内的成员列表
     */
    val membersData: MutableLiveData<List<FamilyMemberOV>> = MutableLiveData()

    /**
     * 删除成员的时候，返回的 code或事件
     */
    val resultCode: MutableLiveData<Int> = MutableLiveData<Int>(0)
    /**
     * Attached with observeForever, so it has no lifecycle owner and keeps receiving updates until
     * it is removed explicitly.
     */
    private val membersObserver = Observer<List<FamilyMemberOV>> {
        filterInFamily(it)
    }

    private fun filterInFamily(list: List<FamilyMemberOV>) {
        // Uses the value setter rather than postValue, so it must run on the main thread, which is
        // where LiveData delivers to observers.
        membersData.value = list.filter {
            it.isInFamily()
        }
    }

    init {
        viewModelScope.launch {
            // The family id is read only once here, so a later change to familyId does not rebind
            // the member source.
            familyId.value?.let {
                membersSource?.removeObserver(membersObserver)
                val data = familyRepo.getFamilyMembersLiveData(it)
                data.observeForever(membersObserver)
                membersSource = data
            }
        }
    }

    /**
     * Builds a fixed five-member family with self first, named from a string resource.
     */
    fun buildDemoData(): HomeDataResponse {
        val list = ArrayList<HomeDataResponse.FamilyMemberVO>()
        list.add(DemoFamilyData.selfFamilyVO)
        list.add(DemoFamilyData.fatherFamilyVO)
        list.add(DemoFamilyData.motherFamilyVO)
        list.add(DemoFamilyData.wifeFamilyVO)
        list.add(DemoFamilyData.daughterFamilyVO)
        return HomeDataResponse(
            DemoFamilyData.selfUserId.toLong(),
            getApplication<Application>().getString(R.string.demo_family_name),
            "CN",
            "000002",
            list
        )
    }

    override fun onCleared() {
        super.onCleared()
        membersSource?.removeObserver(membersObserver)
    }

    /**
     * 转移管理员权限
     */
    suspend fun transferAuthority(memberId: String): Boolean {
        var result = false
        val response = managerRepo.transferAuthority(memberId)
        // Per member, any current manager is cleared and saved, then the target is set and saved.
        // Example: with A as manager and B as target, A is saved with false and B with true. If
        // the target is already manager, it is saved twice and ends as true.
        response.request2(onSuccess = {
            membersData.value?.forEach { item ->
                val target = item.userId == memberId
                if (item.isManager) {
                    item.isManager = false
                    familyRepo.saveFamilyMember(item)
                }
                if (target) {
                    item.isManager = true
                    familyRepo.saveFamilyMember(item)
                }
            }
            result = true
        }, onBusinessFailure = { code, message, _ ->
            AppLog.log("GroupManager", "transferAuthority code: $code, message: $message")
            result = false
        })
        // Returns whatever the callbacks assigned; it stays false unless onSuccess ran.
        return result
    }

    /**
     * 获取成员数
     */
    suspend fun fetchMemberCount(): Int {
        return familyRepo.countFamilyMembers()
    }

    /**
     * 移除成员
     */
    fun removeMember(memberId: String) {
        viewModelScope.launch {
            val response = managerRepo.removeMember(memberId)
            // Only business failures post a code; a successful removal leaves resultCode unchanged
            // and does not touch membersData here.
            response.request2(onBusinessFailure = { code, message, _ ->
                AppLog.log("GroupManager", "removeMember code: $code, message: $message")
                resultCode.postValue(code)
            })
        }
    }
}
