/*
 * Holds the state of the member detail screen as LiveData fields, and fills them by launching
 * coroutines in viewModelScope that call MemberDetailRepository. Results come back through
 * repository callbacks or suspend return values and are sent with postValue. refreshMemberInfo
 * starts three independent loads: member info, battery and local versions. Follow-permission
 * requests go through a single job that is replaced on each call, and their results funnel through
 * updateRequestCode. The subscription checks decode the subscribeContent and usableContent bit
 * masks of a MemberBasicInfo.
 */
package com.coloros.familyguard.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.isInvalidName
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.log.format.LogFormatter
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.detail.bean.MemberBasicInfo
import com.coloros.melrelio.detail.bean.MemberOriginInfo
import com.coloros.melrelio.detail.bean.MemberPermissionRequest
import com.coloros.melrelio.detail.bean.ModifyPhoneRequest
import com.coloros.melrelio.detail.bean.ModifyRemarkNameRequest
import com.coloros.familyguard.detail.repository.MemberDetailRepository
import com.coloros.familyguard.detail.utils.SecurityTextFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MemberDetailViewModel : ViewModel() {
    /**
     * Created on first access, so constructing the view model does not touch the repository.
     */
    private val memberDetailRepository: MemberDetailRepository by lazy {
        MemberDetailRepository.getInstance(BaseApplication.getInstance())
    }

    /**
     * Tracks the latest follow-permission coroutine so that a new request can cancel one still
     * running; followJob exposes it read-only.
     */
    private var followPermissionJob: Job? = null

    val memberBasicInfo = MutableLiveData<MemberBasicInfo>()
    val battery = MutableLiveData<String>()
    val requestCode = MutableLiveData<Int>()
    val errorCode = MutableLiveData<Int>()
    val removeResult = MutableLiveData<Int>()
    val modifyPhoneResult = MutableLiveData<Int>()
    val callPhoneTrigger = MutableLiveData<Int>()
    val selfMember = MutableLiveData<FamilyMemberOV>()
    val remarkResult = MutableLiveData<Int>()

    val followJob: Job?
        get() = followPermissionJob

    /**
     * The info load runs on the IO dispatcher. A null info is ignored, so observers keep the last
     * posted value, and failures go to errorCode. The battery and version calls are launched right
     * after and do not wait for the info.
     */
    fun refreshMemberInfo(memberRequest: MemberOriginInfo) {
        AppLog.i(TAG, "refreshMemberInfo memberRequest :" + LogFormatter.format(memberRequest.toString()))
        viewModelScope.launch(Dispatchers.IO) {
            memberDetailRepository.loadMemberInfo(memberRequest, object : MemberDetailRepository.MemberInfoCallback {
                override fun onMemberInfo(info: MemberBasicInfo?) {
                    AppLog.i(TAG, "refreshMemberInfo " + LogFormatter.format(info.toString()))
                    if (info != null) {
                        memberBasicInfo.postValue(info)
                    }
                }

                override fun onError(code: Int) {
                    errorCode.postValue(code)
                }
            })
        }
        requestBattery(memberRequest)
        updateLocalVersions()
    }

    private fun requestBattery(info: MemberOriginInfo) {
        // Uses viewModelScope's default dispatcher, unlike the IO launches around it.
        viewModelScope.launch {
            memberDetailRepository.loadBattery(info, object : MemberDetailRepository.BatteryCallback {
                override fun onBattery(battery: String) {
                    this@MemberDetailViewModel.battery.postValue(battery)
                }
            })
        }
    }

    private fun updateLocalVersions() {
        viewModelScope.launch(Dispatchers.IO) {
            memberDetailRepository.updateLocalVersions()
        }
    }

    /**
     * deletePermission is computed from the current subscribeContent before the request is sent.
     * requestCode is first set to 0 as a pending state, then any earlier request job is cancelled.
     */
    fun requestFollowPermission(permission: Int, originInfo: MemberOriginInfo, basicInfo: MemberBasicInfo) {
        // true 代表是作废操作，会显示第六种弹窗
        val deletePermission = SecurityTextFormatter.shouldDeletePermission(basicInfo.subscribeContent, permission)
        val request = MemberPermissionRequest(originInfo.familyId, originInfo.userId, permission)
        requestCode.postValue(0)
        followPermissionJob?.cancel()
        followPermissionJob = viewModelScope.launch(Dispatchers.IO) {
            memberDetailRepository.requestFollowPermission(request, object : MemberDetailRepository.FollowPermissionCallback {
                override fun onResult(code: Int?) {
                    // A null code posts nothing, so requestCode stays at the pending 0.
                    code ?: return
                    // Only in delete mode: 6008003 is posted and then falls through to the final
                    // post as well. Any other failing code is replaced by 6 and the method stops.
                    // For example, a code of 500 in delete mode yields 6, while the same code
                    // outside delete mode is posted as 500.
                    if (deletePermission) {
                        if (code == 6008003) {
                            updateRequestCode(6008003)
                        } else if (!NetworkUtils.isRequestSuccess(code)) {
                            updateRequestCode(6)
                            followJob?.cancel()
                            return
                        }
                    }
                    updateRequestCode(code)
                }
            })
        }
    }

    /**
     * Skips the post when the code equals the current value. That value only reflects posts
     * already delivered on the main thread, because postValue applies them later.
     */
    fun updateRequestCode(code: Int) {
        AppLog.d(TAG, "updateRequestCode $code")
        requestCode.value?.let {
            if (code == it) {
                return
            }
        }
        requestCode.postValue(code)
    }

    // subscribeContent is a bit mask; -1 means it is not known
    fun isSubscribedBasic(memberBasicInfo: MemberBasicInfo): Boolean {
        // Bit 1 marks the basic level. For example, subscribeContent 5 (binary 101) has the basic
        // and premium bits set.
        return memberBasicInfo.subscribeContent != -1 &&
                memberBasicInfo.subscribeContent and 1 != 0
    }

    fun isSubscribedPlus(memberBasicInfo: MemberBasicInfo): Boolean {
        // Plus needs bit 2 in subscribeContent and also bit 2 in usableContent.
        return memberBasicInfo.subscribeContent != -1 &&
                memberBasicInfo.subscribeContent and 2 != 0 &&
                isUsableContentTwo(memberBasicInfo)
    }

    /**
     * Shares bit 2 with plus but only checks isSupported, which returns true. So any known mask
     * with bit 2 set counts here, even when usableContent lacks bit 2.
     */
    fun isSubscribedExtra(memberBasicInfo: MemberBasicInfo): Boolean {
        return memberBasicInfo.subscribeContent != -1 &&
                memberBasicInfo.subscribeContent and 2 != 0 &&
                isSupported(memberBasicInfo)
    }

    /**
     * Premium is bit 4 of subscribeContent, gated by bit 1 of usableContent.
     */
    fun isSubscribedPremium(memberBasicInfo: MemberBasicInfo): Boolean {
        return memberBasicInfo.subscribeContent != -1 &&
                memberBasicInfo.subscribeContent and 4 != 0 &&
                isUsableContentOne(memberBasicInfo)
    }

    fun isNotSubscribed(memberBasicInfo: MemberBasicInfo): Boolean {
        // For -1, "and 7" gives 7, but every check fails on the -1 guard, so the result is true.
        // subscribeContent 4 with usableContent 0 is also true, because premium is not usable.
        return (memberBasicInfo.subscribeContent and 7 == 0
                || !(isSubscribedBasic(memberBasicInfo) || isSubscribedPlus(memberBasicInfo) || isSubscribedPremium(memberBasicInfo) || isSubscribedExtra(memberBasicInfo)))
    }

    fun isSupported(memberBasicInfo: MemberBasicInfo): Boolean {
        return true
    }

    fun isUsableContentTwo(memberBasicInfo: MemberBasicInfo): Boolean {
        AppLog.i(TAG, "memberBasicInfo subscribeContent= ${memberBasicInfo.subscribeContent}" +
                " usableContent = ${memberBasicInfo.usableContent} ")
        // Logs both masks on every call.
        return memberBasicInfo.usableContent and 2 != 0
    }

    fun isUsableContentOne(memberBasicInfo: MemberBasicInfo): Boolean {
        return memberBasicInfo.usableContent and 1 != 0
    }

    fun removeMember(originInfo: MemberOriginInfo) {
        viewModelScope.launch {
            // The repository result is posted unchanged.
            val result = memberDetailRepository.removeMember(originInfo)
            removeResult.postValue(result)
        }
    }

    fun getSelfMember(familyId: String) {
        viewModelScope.launch {
            val self = memberDetailRepository.loadSelfMember(familyId)
            // A null self member posts nothing.
            if (self != null) {
                selfMember.postValue(self)
            }
        }
    }

    fun modifyMemberPhone(request: ModifyPhoneRequest, shouldCall: Boolean) {
        viewModelScope.launch {
            val result = memberDetailRepository.modifyPhone(request)
            modifyPhoneResult.postValue(result)
            // 0 counts as success. The phone is then changed on the current info object in place,
            // which does not notify memberBasicInfo observers, and callPhoneTrigger fires only
            // after a successful change.
            if (result == 0) {
                memberBasicInfo.value?.phone = request.phone
                if (shouldCall) {
                    callPhoneTrigger.postValue(1)
                }
            }
        }
    }

    fun modifyRemarkName(request: ModifyRemarkNameRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            // Invalid names are rejected locally with 2001006, without calling the repository.
            if (isInvalidName(request.remarkName)) {
                remarkResult.postValue(2001006)
                return@launch
            }
            val result = memberDetailRepository.modifyRemarkName(request)
            // On success the userName is updated in place and the remark name is cached before
            // remarkResult is posted.
            if (result == 0) {
                memberBasicInfo.value?.userName = request.remarkName
                memberDetailRepository.cacheRemarkName(request)
            }
            remarkResult.postValue(result)
        }
    }

    companion object {
        private const val TAG = "MemberDetailViewModel"
    }
}
