/*
 * Drives the owner's member-detail screen, which fetches a member's basic info and exits the
 * account. refreshMemberInfo combines a locally queried record with a network response, letting
 * the network's photo and name win, and posts the merged result to memberInfo. exitAccount sends
 * the exit request and, on code 0, logs out of the account SDK, resets stored account state and
 * clears members; it then posts the result code to statusCode. Both run on IO coroutines scoped to
 * the view model, so results are delivered with postValue.
 */
package com.coloros.familyguard.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.MemberManager
import com.coloros.familyguard.common.repository.account.AccountRepository
import com.coloros.melrelio.detail.bean.MemberBasicInfo
import com.coloros.melrelio.detail.bean.MemberOriginInfo
import com.coloros.familyguard.detail.mapper.MemberBasicInfoMapper
import com.coloros.familyguard.detail.repository.MemberDetailOwnerRepository
import com.heytap.msp.sdk.AccountSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MemberDetailOwnerViewModel : ViewModel() {

    companion object {
        private const val TAG = "MemberDetailOwnerViewModel"
    }

    // 仓库
    private val repo: MemberDetailOwnerRepository by lazy {
        MemberDetailOwnerRepository()
    }

    // 成员信息
    val memberInfo = MutableLiveData<MemberBasicInfo>()

    // 退出账号结果
    val statusCode = MutableLiveData<Int>()

    /**
     * 成员信息
     *
     * @param originInfo 成员原始信息
     */
    fun refreshMemberInfo(originInfo: MemberOriginInfo) {
        AppLog.d(TAG, "refreshMemberInfo")
        viewModelScope.launch(Dispatchers.IO) {
            val memberBasicInfo = repo.queryMemberBasicInfo(originInfo)
            val memberInfoResponse = repo.requestMemberBasicInfo(originInfo)
            var basicInfo: MemberBasicInfo? = null
            // If the HTTP call fails or the body carries no data, nothing is posted, and observers
            // keep their previous value.
            if (memberInfoResponse.isSuccessful) {
                val response = memberInfoResponse.body()
                // 成员网络接口返回的基本信息对象
                val memberBasicInfoResponse = response?.data
                memberBasicInfoResponse?.also { basicInfoResponse ->
                    val mapperInfo = MemberBasicInfoMapper.map(basicInfoResponse)
                    // When a local record exists, it is changed in place, taking the network photo
                    // and name, or empty strings if the mapper returns null; otherwise the mapped
                    // network result is used, and that result may itself be null.
                    basicInfo = memberBasicInfo?.apply {
                        // 头像和用户名以网络接口为准
                        userPhoto = (mapperInfo?.userPhoto ?: "")
                        userName = (mapperInfo?.userName ?: "")
                    } ?: mapperInfo
                    memberInfo.postValue(basicInfo)
                }
            }
        }
    }

    /**
     * 退出账号
     */
    fun exitAccount(originInfo: MemberOriginInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repo.requestExitAccount(originInfo)
            if (response.isSuccessful) {
                val baseResponse = response.body()
                // A missing body maps to 599, the same code posted when the HTTP call itself
                // fails, so observers see one failure value for both cases.
                var code = baseResponse?.code ?: 599
                if (code == 0) {
                    // 退出heytap账号逻辑
                    AccountSdk.logout()
                    // After logout, account state and role are reset to -1 and the id to 0, before
                    // the cached member list is cleared.
                    AccountRepository.getInstance().setAccountState(-1)
                    AccountRepository.getInstance().saveAccountId(0L)
                    AccountRepository.getInstance().setAccountRole(-1)
                    MemberManager.clearMembers()
                }
                statusCode.postValue(response.body()?.code
                        ?: 599)
            } else {
                statusCode.postValue(599)
            }
        }
    }
}
