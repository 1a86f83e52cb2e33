/*
 * Backs a fall-notification screen with two background queries through memberRepository, each
 * reporting via postValue because the work runs on Dispatchers.IO. clickLocationButton turns the
 * member's basic info into a single-entry map from a result code to the list position that was
 * clicked. The two hide flags follow the hiddenContent list of the content-order response.
 */
package com.coloros.familyguard.health.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.melrelio.account.entity.ContentOrderVO
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.member.bean.MemberBasicInfoResponse
import com.coloros.melrelio.common.member.bean.MemberOriginInfoRequest
import familygroup.api.FamilyManagerApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 摔倒通知
 */
class TumbleReminderViewModel(private val groupManagerService: FamilyManagerApi, val memberRepository: AccountDataSource) : ViewModel() {
    // key: result code, value: position
    private val resultsLiveData: MutableLiveData<Map<Int, Int>> = MutableLiveData(mapOf(-10000 to 1))

    companion object

    fun getResultsLiveData() = resultsLiveData

    /**
     * Both flags start as true and keep their value when the content-order response or its data is
     * null.
     */
    val hideLocationLiveData = MutableLiveData(true)
    val hideContentLiveData = MutableLiveData(true)

    /**
     * 点击定位按钮
     * @param position Int
     * @param request MemberOriginInfoRequest
     */
    fun clickLocationButton(position: Int, request: MemberOriginInfoRequest) {
        // Posts the same -10000 entry the LiveData starts with before the request runs; since
        // postValue delivers only the latest pending value, an observer may skip it if the result
        // follows quickly.
        resultsLiveData.postValue(mapOf(-10000 to 1))
        viewModelScope.launch(Dispatchers.IO) {
            val resultsMap = mutableMapOf<Int, Int>()
            val resp = memberRepository.fetchMemberBasicInfo(request)
            // An unsuccessful HTTP response or a null body falls through to code 599.
            if (resp.isSuccessful && resp.body() != null) {
                val subscribeContent = resp.body()?.data?.subscribeContent
                if (subscribeContent == null) {
                    // With no subscription content, the server's code is used, or 599 when that is
                    // null.
                    resultsMap[resp.body()?.code ?: 599] = position
                    resultsLiveData.postValue(resultsMap)
                    return@launch
                }
                // bit 0 of subscribeContent: location subscription
                val isSwitch = subscribeContent and 1
                // Bit 0 clear maps to 9999 and set maps to 10000, for example subscribeContent 6
                // gives 6 and 1 = 0, so 9999, while 5 gives 10000.
                if (isSwitch == 0) {
                    resultsMap[9999] = position
                    resultsLiveData.postValue(resultsMap)
                    return@launch
                }
                resultsMap[10000] = position
                resultsLiveData.postValue(resultsMap)
                return@launch
            }
            resultsMap[599] = position
            resultsLiveData.postValue(resultsMap)
            return@launch
        }
    }

    /**
     * Returns at once; the flags update later from the IO coroutine.
     */
    fun querySortedHideDataFromServerSynchronized(userId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val respContentOrder = memberRepository.fetchContentOrder(userId).parseResponse()
            respContentOrder?.let {
                val dataTemp = it.data
                if (dataTemp != null) {
                    // A 6 in hiddenContent sets hideLocationLiveData and a 1 sets
                    // hideContentLiveData; each flag is posted false when its number is absent.
                    if (dataTemp.hiddenContent.contains(6)) {
                        hideLocationLiveData.postValue(true)
                    } else {
                        hideLocationLiveData.postValue(false)
                    }
                    if (dataTemp.hiddenContent.contains(1)) {
                        hideContentLiveData.postValue(true)
                    } else {
                        hideContentLiveData.postValue(false)
                    }
                }
            }
        }
    }
}
